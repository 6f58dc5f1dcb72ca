/*
 * Plain mutable holder describing a reflected member's name, signature, modifiers and types.
 */
package unnamed;

public class ReflectiveMemberInfo {
    public Class<?> parameterType;
    public String methodName;
    public String signature;
    public int modifiers;
    public Class<?> returnType;
}
