/*
 * Copies the registrar's components into a new list in the same order; each one whose i() value is
 * non-null is replaced by what t() returns for a lambda running delegate.h().a(container) inside a
 * Trace section labelled with that value, and the rest are added unchanged.
 */
package app.qualalia;

import c3.c_2;
import c3.e_2;
import c3.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements j_2 {

    @Override
    public List a(ComponentRegistrar registrar) {

        List<c_2> components = new ArrayList<c_2>();

        for (final c_2 delegate : (List<c_2>) registrar.getComponents()) {
            String name = delegate.i();
            c_2 tracingComponent = delegate;
            if (name != null) {
                // named components get their factory wrapped in a trace section
                tracingComponent = tracingComponent.t(container -> createWithTrace(name, delegate, container));
            }
            components.add(tracingComponent);
        }

        return components;
    }

    /**
     * The finally block ends the section even when the call throws, keeping begin and end paired.
     */
    private static Object createWithTrace(String name, c_2 delegate, e_2 container) {
        try {
            Trace.beginSection(name);
            return delegate.h().a(container);
        } finally {
            Trace.endSection();
        }
    }
}
