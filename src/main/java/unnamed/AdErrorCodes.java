/*
 * Five distinct integer code constants, exposed as interface fields.
 */
package unnamed;

public interface AdErrorCodes {

    int CODE_202 = 202;

    int CODE_75 = 75;

    int CODE_67 = 67;

    int CODE_156 = 156;

    int CODE_154 = 154;
}
