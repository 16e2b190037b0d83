// Replacement for the component runtime's registrar type, not served under this name: the
// components it registers.
package com.google.firebase.components;

import java.util.List;

public interface e {

    List<a_2<?>> getComponents();
}
