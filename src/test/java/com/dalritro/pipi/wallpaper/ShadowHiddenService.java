package com.dalritro.pipi.wallpaper;

import android.content.Context;
import java.io.InputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * System service names written as hidden strings (StringCodec.decode("")) come out as "" here, where a device gets the
 * service the call names. A lookup of "" from the app's code gets the service of the type that the calling line casts
 * the result to (read from the caller's bytecode), or null where it casts to none; every other lookup is the host's own.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowHiddenService extends ShadowContextImpl {
  @RealObject private Context real;

  @Implementation
  @Override
  protected Object getSystemService(String name) {
    if (!"".equals(name)) return super.getSystemService(name);
    for (StackTraceElement frame : new Throwable().getStackTrace()) {
      String owner = frame.getClassName();
      if ((owner.startsWith("com.dalritro.") || owner.startsWith("unnamed.")) && !owner.equals(getClass().getName())) {
        Class<?> type = castAfterCall(owner, frame.getMethodName(), frame.getLineNumber());
        return type == null ? null : real.getSystemService(type);
      }
    }
    return null;
  }

  /** The type that the given line casts the result of its getSystemService(String) call to. */
  private Class<?> castAfterCall(String owner, String method, int line) {
    ClassLoader loader = real.getClassLoader();
    try (InputStream in = loader.getResourceAsStream(owner.replace('.', '/') + ".class")) {
      ClassNode node = new ClassNode();
      new ClassReader(in).accept(node, 0);
      for (MethodNode m : node.methods) {
        if (!m.name.equals(method)) continue;
        int current = -1;
        for (AbstractInsnNode insn = m.instructions.getFirst(); insn != null; insn = insn.getNext()) {
          if (insn instanceof LineNumberNode) current = ((LineNumberNode) insn).line;
          if (current == line && insn instanceof MethodInsnNode
              && ((MethodInsnNode) insn).name.equals("getSystemService")
              && ((MethodInsnNode) insn).desc.startsWith("(Ljava/lang/String;)")) {
            int steps = 0; // the cast follows within a few instructions (after Kotlin's null check)
            for (AbstractInsnNode next = insn.getNext(); next != null && steps < 12; next = next.getNext()) {
              if (next.getOpcode() >= 0) steps++;
              if (next.getOpcode() == Opcodes.CHECKCAST) {
                return Class.forName(((TypeInsnNode) next).desc.replace('/', '.'), false, loader);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
}
