/*
 * Lays out a JColorChooser above a two-cell strip of Accept and Cancel buttons and reports the
 * user's choice through a single FlatColorChooserListener. The constructor builds everything
 * through initialise, so the chooser and buttons exist before any setter runs. Each button press
 * reads the chooser at click time and calls whatever listener is set at that moment; with none
 * set, both buttons do nothing.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatColorChooserListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.SwingConstants;

/**
 *
 * Panel de selección de color.
 * <p>
 * En la parte inferior se situan los botones "Cancelar" y "Aceptar".
 * Encima, se situa el panel de selección de color.
 * <p>
 * Para detectar cuando el usuario cancela o acepta el color seleccionado,
 * se implementa el listener {@link FlatColorChooserListener}.
 *
 */
public class FlatColorChooser extends FlatPanel {

    //
    // INSTANCE ATTRIBUTES
    //

    /**
     * Colorchooser.
     */
    private JColorChooser jColorChooser = null;

    /**
     * Botón aceptar.
     */
    private FlatButton buttonAccept = null;

    /**
     * Botón cancelar.
     */
    private FlatButton buttonCancel = null;

    /**
     * Listener para notificar cuando el usuario cierra el panel.
     */
    private FlatColorChooserListener listener = null;

    //
    // CONSTRUCTOR
    //

    /**
     * Constructor.
     */
    public FlatColorChooser() {
        // Inicializa la ventana
        initialise();
    }

    //
    // METHODS
    //

    /**
     * Añade un listener
     *
     * @param listener Listener
     */
    public void setListener(FlatColorChooserListener listener) {
        // Only one listener is kept: a later call replaces the earlier one, and passing null
        // silences both buttons because their handlers check for null.
        this.listener = listener;
    }

    /**
     * Selecciona el color seleccionado actualmente
     *
     * @param color Color
     */
    public void setSelectedColor(Color color) {
        // Cambia el color
        jColorChooser.setColor(color);
        // Repainting right after setColor shows the new color at once; the user can still change
        // it before pressing Accept.
        jColorChooser.repaint();
    }

    /**
     * Crea la interficie del panel
     */
    private void initialise() {
        // Instancia el objeto
        jColorChooser = new JColorChooser();

        // Layout
        setLayout(new BorderLayout());

        // Captions come from the shared FlatGUI message configuration under the keys Accept and
        // Cancel.
        buttonAccept = new FlatButton(FlatGUI.configuration.getMessage("Accept"));
        buttonCancel = new FlatButton(FlatGUI.configuration.getMessage("Cancel"));

        changeLook(buttonAccept);
        changeLook(buttonCancel);

        // Panel que contiene los botones
        FlatPanel panelButtons = new FlatPanel();
        FlatPanel panelButton1 = new FlatPanel();
        FlatPanel panelButton2 = new FlatPanel();

        // Panel botones
        panelButton1.setLayout(new BorderLayout());
        panelButton2.setLayout(new BorderLayout());
        // One row of two columns gives both button cells the same width whatever their caption
        // lengths.
        panelButtons.setLayout(new GridLayout(1, 2));

        // Añade los botones
        panelButton1.add(buttonAccept, BorderLayout.CENTER);
        panelButton2.add(buttonCancel, BorderLayout.CENTER);

        panelButtons.add(panelButton1);
        panelButtons.add(panelButton2);

        // In the SOUTH slot of a BorderLayout only the preferred height counts, so the width 28 is
        // ignored and the strip stretches across the panel at 28 pixels tall.
        panelButtons.setPreferredSize(new Dimension(28, 28));

        // Bordes separadores
        panelButtons.setMatteBorder(1, 0, 0, 0);
        panelButton1.setMatteBorder(0, 0, 0, 1);

        // Añade el panel de color chooser i de botones
        add(jColorChooser, BorderLayout.CENTER);
        add(panelButtons, BorderLayout.SOUTH);

        // Listener del botón accept
        buttonAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Callback
                if (listener != null) {
                    // The color is read from the chooser now, not cached, so it reflects both
                    // setSelectedColor and any later user change.
                    listener.accept(jColorChooser.getColor());
                }
            }
        });

        // Listener del botón cancel
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Callback
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Cambia el look del botón
     *
     * @param button Botón
     */
    private void changeLook(FlatButton button) {
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().border = false;
        button.getLook().focus = false;
        // The look fields are changed directly, so revalidate lets the button lay out again with
        // centred text and no border or focus decoration.
        button.revalidate();
    }
}
