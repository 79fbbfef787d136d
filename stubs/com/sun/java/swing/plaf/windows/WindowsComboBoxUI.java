/*
 * Stand-in for the JDK's Windows look-and-feel combo box delegate, which JDKs for Linux and macOS
 * do not ship. DateComboBox only takes this branch when the Windows look and feel is installed,
 * so here it is the basic combo box delegate under that name.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {

    public WindowsComboBoxUI() {
        super();
    }
}
