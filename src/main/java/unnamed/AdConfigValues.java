/*
 * Integer constants shared by implementing this interface or by static reference. Several names
 * carry the same value (1, 2, 3, 4 and 5 each appear twice), so a value cannot be mapped back to a
 * single name.
 */
package unnamed;

public interface AdConfigValues {

    int VALUE_11 = 11;

    int VALUE_2A = 2;
    int VALUE_2B = 2;

    int VALUE_8 = 8;

    int VALUE_9 = 9;

    int VALUE_3A = 3;
    int VALUE_7 = 7;

    int VALUE_1A = 1;

    int VALUE_16 = 16;

    int VALUE_4 = 4;

    int VALUE_19 = 19;

    int VALUE_21 = 21;

    int VALUE_5 = 5;

    int VALUE_0 = 0;

    int VALUE_5B = 5;

    int VALUE_23 = 23;

    int VALUE_14 = 14;

    int VALUE_13 = 13;

    int VALUE_18 = 18;

    int VALUE_10 = 10;

    int VALUE_20 = 20;

    int VALUE_1 = 1;
    int VALUE_3 = 3;
    int VALUE_6 = 6;

    int VALUE_100 = 100;

    int VALUE_101 = 101;

    int VALUE_22 = 22;
    int VALUE_15 = 15;

    int VALUE_4B = 4;

    int VALUE_17 = 17;

    int VALUE_12 = 12;
}
