/*
 * Captures a type variable from a subclass's type argument at construction, and makes equality,
 * hash code and string form follow that variable alone.
 */
package com.google.common.reflect;

import com.google.common.annotations.Beta;
import com.google.common.base.Preconditions;
import com.google.common.reflect.ElementTypesAreNonnullByDefault;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import javax.annotation.CheckForNull;

/** Holds the type variable captured from the subclass; equality follows that variable. */
@ElementTypesAreNonnullByDefault
@Beta
public abstract class TypeVariableCapture<T> extends TypeCapture<T> {

  public final TypeVariable<?> typeVariable;

  public TypeVariableCapture() {
    Type type = capture();
    // Construction fails with IllegalArgumentException unless capture() returned a TypeVariable,
    // so the field never holds any other kind of Type.
    Preconditions.checkArgument(type instanceof TypeVariable, "%s should be a type variable.", type);
    this.typeVariable = (TypeVariable<?>) type;
  }

  @Override
  public final boolean equals(@CheckForNull Object o) {
    // Any TypeVariableCapture qualifies, so two captures of the same variable are equal even when
    // their subclasses differ; hashCode agrees because it uses the same variable.
    if (o instanceof TypeVariableCapture) {
      TypeVariableCapture<?> that = (TypeVariableCapture<?>) o;
      return typeVariable.equals(that.typeVariable);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return typeVariable.hashCode();
  }

  @Override
  public String toString() {
    return typeVariable.toString();
  }
}
