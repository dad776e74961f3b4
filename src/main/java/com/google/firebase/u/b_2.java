/*
 * Walks the registrar's components in order and returns them in a new list. Each component whose
 * g() name is non-null is replaced through r by one whose factory calls c_2.b(name), delegates to
 * the original factory, then calls c_2.a(). Unnamed components are added unchanged.
 */
package com.google.firebase.u;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.n;
import com.google.firebase.components.s;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component in {@link ComponentRegistrar} so that the
 * component name is set in {@link c_2} while the factory is creating an object.
 */
public class b_2 implements s {

  /**
   * Wraps the factory of each named component.
   *
   * @param cs the registrar providing the components.
   * @return the list of components with wrapped factories.
   */
  @Override
  public List<n<?>> a(
      ComponentRegistrar cs) {
    List<n<?>> instrumented = new ArrayList<>();
    for (n<?> c : cs.getComponents()) {
      String name = c.g();
      if (name != null) {
        n original = c;
        // The finally block runs c_2.a() even when the original factory throws, so every c_2.b
        // call is paired with one c_2.a call.
        c = original.r(p -> {
          try {
            c_2.b(name);
            return original.f().a(p);
          } finally {
            c_2.a();
          }
        });
      }
      instrumented.add(c);
    }
    return instrumented;
  }
}
