package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

public class FlatJoystick extends FlatPanel {

    //------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------

    private BufferedImage baseJoyStickImage;
    private FlatLabel labelJoystick;


    private int joyStickDiameter;
    private int xBaseCenter;
    private int yBaseCenter;
    private int xDraggedCenter;
    private int yDraggedCenter;

    private List<JoystickListener> lJoystickListener;

    private boolean continuousMovemementCalls;

    private volatile boolean isMousePressed;

    private boolean isJoystickDisabled;

    private Color joystickEnabledColor;
    private Color joystickDisabledColor;

    //------------------------------------------------------------------------
    // METHODS
    //------------------------------------------------------------------------

    /**
     * Class constructor.
     */
    public FlatJoystick() {
        initialise();
    }

    /**
     * Initialisation.
     */
    private void initialise() {
        // Controller variables.
        lJoystickListener = new CopyOnWriteArrayList<>();

        joystickEnabledColor = new Color(190, 190, 190);
        joystickDisabledColor = new Color(240, 50, 50);

        // Screen components.
        labelJoystick = new FlatLabel();
        labelJoystick.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent act) {
                paintJoystickScenario();
                xDraggedCenter = xBaseCenter;
                yDraggedCenter = yBaseCenter;
                paintJoystickController();
            }
        });
        labelJoystick.addMouseListener(new MouseAdapter() {
            /**
             * Mouse is pressed action.
             * @param act
             */
            @Override
            public void mousePressed(MouseEvent act) {
                isMousePressed = true;

                // If joystick is disabled.
                if (isJoystickDisabled) {
                    xDraggedCenter = xBaseCenter;
                    yDraggedCenter = yBaseCenter;
                }
                // If mouse is outside the base joystick area.
                else if (!isMouseInside(act.getX(), act.getY())) {
                    double a = xBaseCenter;
                    double b = yBaseCenter;
                    double c = act.getX();
                    double d = act.getY();

                    double DT = Math.sqrt(Math.pow(c - a, 2) + Math.pow(d - b, 2));
                    double D = joyStickDiameter * 1.5;     // Radio punto [0,1] --> [a,b].
                    double T = D / DT;                      // Proporción de D/DT.

                    xDraggedCenter = (int) ((1 - T) * a + T * c);
                    yDraggedCenter = (int) ((1 - T) * b + T * d);
                }
                // if mouse is inside the base joystick area.
                else {
                    xDraggedCenter = act.getX();
                    yDraggedCenter = act.getY();
                }

                paintJoystickController();

                // If continuous calls are not started, call listener.
                if (!continuousMovemementCalls) {
                    JoystickAction jAction = new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xDraggedCenter, yDraggedCenter);
                    for(JoystickListener aux: lJoystickListener)
                        aux.Movement(jAction);
                }
                // else if continuous calls are enabled, the calling thread is started.
                else
                    startContinuousMovementCalls();
            }

            /**
             * Mouse is released action.
             * @param act
             */
            @Override
            public void mouseReleased(MouseEvent act) {
                isMousePressed = false;

                xDraggedCenter = xBaseCenter;
                yDraggedCenter = yBaseCenter;
                paintJoystickController();

                // If continuous calls are not started, call listener.
                if (!continuousMovemementCalls) {
                    JoystickAction jAction = new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xBaseCenter, yBaseCenter);
                    for(JoystickListener aux: lJoystickListener)
                        aux.Movement(jAction);
                }
            }
        });
        labelJoystick.addMouseMotionListener(new MouseMotionAdapter() {
            /**
             * Mouse is dragging action.
             * @param act
             */
            @Override
            public void mouseDragged(MouseEvent act) {
                // If joystick is disabled.
                if (isJoystickDisabled) {
                    xDraggedCenter = xBaseCenter;
                    yDraggedCenter = yBaseCenter;
                }
                // If mouse is outside the base joystick area.
                else if (!isMouseInside(act.getX(), act.getY())) {
                    double a = xBaseCenter;
                    double b = yBaseCenter;
                    double c = act.getX();
                    double d = act.getY();

                    double DT = Math.sqrt(Math.pow(c - a, 2) + Math.pow(d - b, 2));
                    double D = joyStickDiameter * 1.5;      // Radio punto [0,1] --> [a,b].
                    double T = D / DT;                      // Proporción de D/DT.

                    xDraggedCenter = (int) ((1 - T) * a + T * c);
                    yDraggedCenter = (int) ((1 - T) * b + T * d);
                }
                // if mouse is inside the base joystick area.
                else {
                    xDraggedCenter = act.getX();
                    yDraggedCenter = act.getY();
                }

                paintJoystickController();

                // If continuous calls are not started, call listener.
                if (!continuousMovemementCalls) {
                    JoystickAction jAction = new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xDraggedCenter, yDraggedCenter);
                    for(JoystickListener aux: lJoystickListener)
                        aux.Movement(jAction);
                }
            }
        });
        this.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                paintJoystickScenario();
                xDraggedCenter = xBaseCenter;
                yDraggedCenter = yBaseCenter;
                paintJoystickController();
            }
        });

        // Base unit setup.
        this.setLayout(new BorderLayout());
        this.add(labelJoystick, BorderLayout.CENTER);
        this.setJoystickDisabled(true);
    }

    //------------------------------------------------------------------------
    // CONTROLLING METHODS
    //------------------------------------------------------------------------
    /**
     * Set if the joystick is disabled or not.
     * @param blocked True disable the joystick, false enable the joystick.
     */
    public void setJoystickDisabled(boolean blocked) {
        isJoystickDisabled = blocked;
    }

    /**
     * Set if the joystick will throw continuous calls to
     * joystick listeners or only sends a move call when
     * there is an event on the joystick.
     * @param enable True continuous calls, false simple calls.
     */
    public void setContinousMovementCall(boolean enable) {
        continuousMovemementCalls = enable;
    }

    /**
     * Thread starting to move the controller.
     */
    private void startContinuousMovementCalls() {
        new Thread(() -> {
            // Controller available movement.
            while(isMousePressed) {
                // Call listeners to not blocked joystick positions.
                JoystickAction jAction = new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xDraggedCenter, yDraggedCenter);
                for(JoystickListener aux: lJoystickListener)
                    aux.Movement(jAction);

                // Thread sleeping time.
                try { Thread.sleep(5); }
                catch(Exception exc) {}
            }

            // Final movement notifier.
            JoystickAction jAction = new JoystickAction(joyStickDiameter, xBaseCenter, yBaseCenter, xBaseCenter, yBaseCenter);
            for(JoystickListener aux: lJoystickListener)
                aux.Movement(jAction);
        }).start();
    }

    //------------------------------------------------------------------------
    // PAINTING METHODS
    //------------------------------------------------------------------------

    /**
     * Joystick enmcapsulator painting method.
     */
    private void paintJoystickScenario() {
        // Conditions to enter painting.
        if(labelJoystick.getWidth() <= 0 || labelJoystick.getHeight() <= 0)
            return;

        // Conditions to render the painting.
        if(baseJoyStickImage != null && baseJoyStickImage.getWidth() == labelJoystick.getWidth() && baseJoyStickImage.getHeight() == labelJoystick.getHeight())
            return;


        BufferedImage buffImage = new BufferedImage(labelJoystick.getWidth(), labelJoystick.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        //**************************************************************
        // Diameters and positions calculation.
        //**************************************************************
        int joyStickBaseDiameter = Math.min(buffImage.getWidth() - 25, buffImage.getHeight() - 25);
        joyStickDiameter = joyStickBaseDiameter / 4;

        int joyStickBaseDiameterXpos = (buffImage.getWidth() / 2) - (joyStickBaseDiameter / 2);
        int joyStickBaseDiameterYpos = (buffImage.getHeight() / 2) - (joyStickBaseDiameter / 2);

        // Important values are centers of diameters.
        xBaseCenter = joyStickBaseDiameterXpos + (joyStickBaseDiameter / 2);
        yBaseCenter = joyStickBaseDiameterYpos + (joyStickBaseDiameter / 2);

        //**************************************************************
        // Painting of the joystick base template
        //**************************************************************
        // Background painting.
        g2.setColor(((FlatPanel)labelJoystick.getParent()).getLook().background);
        g2.fillRect(0,0, buffImage.getWidth(), buffImage.getHeight());

        // Templete painting.
        g2.setColor(new Color(160, 160, 160));
        g2.fillOval(joyStickBaseDiameterXpos - 4, joyStickBaseDiameterYpos - 4, joyStickBaseDiameter + 8, joyStickBaseDiameter + 8);
        g2.setColor(new Color(150, 150, 150));
        g2.fillOval(joyStickBaseDiameterXpos - 2, joyStickBaseDiameterYpos - 2, joyStickBaseDiameter + 4, joyStickBaseDiameter + 4);

        g2.setColor(new Color(140, 140, 140));
        g2.fillOval(joyStickBaseDiameterXpos, joyStickBaseDiameterYpos, joyStickBaseDiameter, joyStickBaseDiameter);

        g2.dispose();

        //**************************************************************
        // Painting finished
        //**************************************************************
        baseJoyStickImage = buffImage;
        labelJoystick.setIcon(new ImageIcon(buffImage));
    }

    /**
     * Painting mehtod for the movement of the draggable
     * joystick image over the base drawing.
     */
    private void paintJoystickController() {
        if(baseJoyStickImage == null)
            return;

        BufferedImage baseImageOverride = new BufferedImage(baseJoyStickImage.getColorModel(), baseJoyStickImage.copyData(null), baseJoyStickImage.getColorModel().isAlphaPremultiplied(), null);
        Graphics2D g2 = baseImageOverride.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        //**************************************************************
        // Painting
        //**************************************************************
        g2.setColor(isJoystickDisabled && isMousePressed ? joystickDisabledColor : joystickEnabledColor);
        g2.fillOval(xDraggedCenter - (joyStickDiameter / 2) - 4, yDraggedCenter - (joyStickDiameter / 2) - 4, joyStickDiameter + 8, joyStickDiameter + 8);
        g2.setColor(isJoystickDisabled && isMousePressed ? joystickDisabledColor.darker() : joystickEnabledColor.darker());
        g2.fillOval(xDraggedCenter - (joyStickDiameter / 2) - 2, yDraggedCenter - (joyStickDiameter / 2) - 2, joyStickDiameter + 4, joyStickDiameter + 4);
        g2.setColor(isJoystickDisabled && isMousePressed ? joystickDisabledColor.brighter().darker() : joystickEnabledColor.brighter().darker());
        g2.fillOval(xDraggedCenter - (joyStickDiameter / 2), yDraggedCenter - (joyStickDiameter / 2), joyStickDiameter, joyStickDiameter);

        g2.dispose();
        labelJoystick.setIcon(new ImageIcon(baseImageOverride));
    }

    /**
     * Method to check if the given x and y position is
     * inside the base joystick drawed.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @return True mouse inside. False mouse outside.
     */
    private boolean isMouseInside(int x, int y) {
        double p = Math.pow(x - xBaseCenter, 2) + Math.pow(y - yBaseCenter, 2);
        if(p <= Math.pow(joyStickDiameter * 1.5, 2))
            return true;
        else
            return false;
    }

    //------------------------------------------------------------------------
    // JOYSTICK LISTENER METHODS & INNER CLASS
    //------------------------------------------------------------------------
    /**
     * Method to add a joystick listener to notify the
     * joystick events.
     * @param listener Listener of the joystick.
     */
    public void addJoystickListener(JoystickListener listener) {
        if(listener != null)
            lJoystickListener.add(listener);
    }

    /**
     * Method to remove a joystick listener that is previously added.
     * @param listener
     */
    public void removeJoyStickListener(JoystickListener listener) {
        if(listener != null && lJoystickListener.contains(listener))
            lJoystickListener.remove(listener);
    }

    /**
     * Getter for the joystick listeners.
     * @return Returns the joystick listeners added to this object.
     */
    public JoystickListener[] getJoystickListeners() {
        JoystickListener[] arrayListener = new JoystickListener[lJoystickListener.size()];
        for(int cont = 0; cont < arrayListener.length; cont++)
            arrayListener[cont] = lJoystickListener.get(cont);

        return arrayListener;
    }

    /**
     * Class definition for the joystick listener object.
     */
    public static abstract class JoystickListener {
        public abstract void Movement(JoystickAction act);
    }

    /**
     * Class definition for the joystick action object sended
     * by the joystick listener when an event occurs.
     */
    public class JoystickAction {
        private byte upForce;
        private byte downForce;
        private byte leftForce;
        private byte rightForce;

        /**
         * Class constructor for the treatment of joystick movement
         * events.
         * @param baseDiameter Diameter of the joystick base.
         * @param xCenter X center of the base diameter.
         * @param yCenter Y center of the base diameter.
         * @param xMousePos X mouse position inside the painting.
         * @param yMousePos Y mouse position inside the painting.
         */
        public JoystickAction(int baseDiameter, int xCenter, int yCenter, int xMousePos, int yMousePos) {
            // X axis calculations
            if(xMousePos > xCenter) {
                int maxDistance = xCenter - baseDiameter;
                rightForce = (byte)Math.min(100, (((xMousePos - xCenter) * 100) / maxDistance) / 0.50);
            }
            else if(xMousePos < xCenter) {
                int maxDistance = xCenter - baseDiameter;
                leftForce = (byte)Math.min(100, (((xCenter - xMousePos) * 100) / maxDistance) / 0.50);
            }

            // Y axis calculations
            if(yMousePos > yCenter) {
                int maxDistance = yCenter - baseDiameter;
                downForce = (byte)Math.min(100, ((yMousePos - yCenter) * 100) / maxDistance);
            }
            else if(yMousePos < yCenter) {
                int maxDistance = yCenter - baseDiameter;
                upForce = (byte)Math.min(100, ((yCenter - yMousePos) * 100) / maxDistance);
            }
        }

        //****************************************************************
        // GETTER methods for the movement force on
        // the four directions of the JOYSTICK.
        //****************************************************************

        /**
         * Getter for the force of the movement trailing
         * upwards.
         * @return Force of the movement upwards.
         */
        public byte getUpForce() {
            return upForce;
        }

        /**
         * Getter fot the force of the movement trailing
         * downwards.
         * @return Force of the movement downwards.
         */
        public byte getDownForce() {
            return downForce;
        }

        /**
         * Getter for the force of the movement trailing
         * to the left of the screen.
         * @return Force of the movement to the left of the screen.
         */
        public byte getLeftForce() {
            return leftForce;
        }

        /**
         * Getter for the force of the movement trailing to the
         * right of the screen.
         * @return Force of the movement to the right of the screen.
         */
        public byte getRightForce() {
            return rightForce;
        }
    }

}
