/*
 * Builds an undecorated, themed Swing dialog that shows a message with an icon and one or two
 * buttons, optionally with a text field, and reports which button closed it. The static showDialog
 * helpers construct an instance, size it from the message text, center it on the parent or the
 * screen and make it visible. For a modal dialog that call waits until a button or the close mark
 * disposes the window, then returns the stored result. revalidate reads colors and fonts from
 * FlatGUI.lookDesign once into a Look and, on its first run, builds the content through initialise
 * and one type-specific routine. The dialog handles its own mouse events to resize from 10-pixel
 * edge bands, while the inner Title label drags the window and CloseButton disposes it.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Implements both mouse listener interfaces itself and registers itself in the constructors, so
 * pointer events on the window's own surface drive the cursor shape and edge resizing. The themed
 * values live in look and the per-instance interaction state in data.
 */
public class FlatDialog extends JDialog implements MouseListener, MouseMotionListener {

    /**
     * Holds theme values fetched by key from FlatGUI.lookDesign in revalidate. It is filled once
     * per dialog, because revalidate only builds it while look is null, so later theme changes do
     * not reach a dialog that already exists.
     */
    private class Look {
        public boolean border;
        /**
         * Width in pixels of the line border drawn by state; it is also added twice to the minimum
         * height set in revalidate.
         */
        public int borderThickness;
        public Color colorBackgroundBar;
        public Color colorBackgroundContent;
        public Color colorBorderEnabled;
        public Color colorBorderDisabled;
        public Color closeBackground;
        public Color closeForeground;
        public Color closeBackgroundRollover;
        public Color closeForegroundRollover;
        public Color closeBackgroundSelected;
        public Color closeForegroundSelected;
        public Color closeBackgroundDisabled;
        public Color closeForegroundDisabled;
        public Color minimizeBackground;
        public Color minimizeForeground;
        public Color minimizeBackgroundRollover;
        public Color minimizeForegroundRollover;
        public Color minimizeBackgroundSelected;
        public Color minimizeForegroundSelected;
        public Color minimizeBackgroundDisabled;
        public Color minimizeForegroundDisabled;
        public Color maximizeBackground;
        public Color maximizeForeground;
        public Color maximizeBackgroundRollover;
        public Color maximizeForegroundRollover;
        public Color maximizeBackgroundSelected;
        public Color maximizeForegroundSelected;
        public Color maximizeBackgroundDisabled;
        public Color maximizeForegroundDisabled;
        public Color titleBackground;
        public Color titleForeground;
        public Color titleBackgroundRollover;
        public Color titleForegroundRollover;
        public Color titleBackgroundSelected;
        public Color titleForegroundSelected;
        public Color titleBackgroundDisabled;
        public Color titleForegroundDisabled;
        public Color iconColor;
        public Color iconColorDisabled;
        public Font titleFont;
        public Font messageFont;
        public Color messageForeground;
        public Color panelBackground;
        public Color panelColorBorder;
        public FlatButton.Look lookAccept;
        public FlatButton.Look lookCancel;
        public FlatButton.Look lookYes;
        public FlatButton.Look lookNo;
        public FlatButton.Look lookError;
    }

    /**
     * Groups per-dialog state: the dialog type, the message text, the title label, the two
     * buttons, and the snapshot of pointer position, window location and size taken at a mouse
     * press, which mouseDragged measures against.
     */
    private class Data {
        /**
         * Resize operations chosen by mousePressed from the edge band under the pointer;
         * OPERATION_NONE matches no case in mouseDragged, so dragging the interior of the dialog
         * does nothing.
         */
        private static final byte OPERATION_NONE = 0x00;
        private static final byte OPERATION_UP = 0x01;
        private static final byte OPERATION_DOWN = 0x02;
        private static final byte OPERATION_LEFT = 0x03;
        private static final byte OPERATION_RIGHT = 0x04;
        private static final byte OPERATION_UPRIGHT = 0x05;
        private static final byte OPERATION_UPLEFT = 0x06;
        private static final byte OPERATION_DOWNRIGHT = 0x07;
        private static final byte OPERATION_DOWNLEFT = 0x08;
        private Title title;
        /**
         * Starts at 0x00, the same value as DIALOG_INFORMATION; both constructors overwrite it
         * with the caller's type.
         */
        private byte type = 0x00;
        private String message;
        /**
         * Height in pixels of the title bar row; revalidate uses it for the close mark's bounds
         * and the minimum window height, and it matches the 30-pixel height given to the bar
         * panels in initComponents.
         */
        private int h = 30;
        /**
         * Snapshot taken by mousePressed of the pointer's screen position, the window location and
         * the window size; null until the first press.
         */
        private Point mouseLocationOnScreen = null;
        private Point location = null;
        private Dimension dimension = null;
        private int operation = OPERATION_NONE;
        /**
         * Stay null until initialise creates them; revalidate tests acceptbutton for null so
         * initialise runs only once, and the window listeners check both before toggling them.
         */
        private FlatButton acceptbutton = null;
        private FlatButton cancelbutton = null;
    }

    /**
     * Type codes passed by callers; revalidate picks the theme keys by them and initialise picks
     * the button labels, button looks and icon. DIALOG_INPUT reuses the question keys and adds a
     * text field.
     */
    public static final byte DIALOG_INFORMATION = 0x00;
    public static final byte DIALOG_QUESTION = 0x01;
    public static final byte DIALOG_WARNING = 0x02;
    public static final byte DIALOG_ERROR = 0x03;
    public static final byte DIALOG_INPUT = 0x04;

    /**
     * Builds the dialog and shows it in one call. The result is JOptionPane.OK_OPTION after the
     * first button, CANCEL_OPTION after the second, and the initial 2 when the close mark ends the
     * dialog; a non-modal dialog returns 2 at once because setVisible does not wait.
     */
    public static int showDialog( JFrame parent, String title, String message, boolean modal, byte type ) {
        return
            new FlatDialog( parent, title, message, modal, type ).showDialog( parent );
    }

    /**
     * Shows an exception as the message: its getMessage text, a blank line, then the full stack
     * trace. A null message becomes the text null through string concatenation.
     */
    public static int showDialog( JFrame parent, String title, Exception exception, boolean modal, byte type ) {
        StringWriter sw = new StringWriter();

        // printStackTrace writes the trace through the PrintWriter into the StringWriter, turning
        // it into text for the message area.
        exception.printStackTrace( new PrintWriter( sw ) );

        String message = sw.toString();

        return showDialog( parent, title, exception.getMessage() + "\n\n" + message, modal, type );
    }

    /**
     * Creates a dialog with no title and no message; getDimension then measures an empty string,
     * so the size comes from its fixed padding alone.
     */
    public static int showDialog( JFrame parent, boolean modal, byte type ) {
        return
            new FlatDialog( parent, modal, type ).showDialog( parent );
    }

    /**
     * Returns the typed text, or null when the dialog closes without the first button; only a
     * DIALOG_INPUT dialog has a text field to read, since initialiseInput alone creates it.
     */
    public static String showDialogInput( JFrame parent, String title, String message, boolean modal, byte type ) {
        return
            new FlatDialog( parent, title, message, modal, type ).showDialogInput( parent );
    }

    /**
     * Built lazily by the first revalidate call and kept for the life of the dialog.
     */
    private Look look = null;
    private Data data = null;
    /**
     * Refers to this dialog; the inner CloseButton and Title reach it through flatFrame.window to
     * dispose or move the dialog.
     */
    private JDialog window = null;
    /**
     * Starts at 2, the value of JOptionPane.CANCEL_OPTION, so closing with the title bar's close
     * mark, which never assigns it, reads as cancel; only the two button listeners change it.
     */
    private int returnValue = 2;

    private JLabel jLabelQuestionIcon;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelBar;
    private JPanel jPanelButtons;
    private JPanel jPanelContainer;
    private JPanel jPanelContent;
    private JPanel jPanelQuestion;
    private JPanel jPanelQuestionButtonAccept;
    private JPanel jPanelQuestionButtonCancel;
    private JPanel jPanelQuestionButtons;
    private JPanel jPanelQuestionIcon;
    private JPanel jPanelText;
    private JPanel jPanelTitle;

    /**
     * Order matters here: Data and its Title must exist before setTitle, which this class routes
     * to the Title label; initComponents must build the panels before revalidate touches jPanelBar
     * and jPanelButtons; and the message is stored before revalidate, whose first run calls
     * initialise and puts the message into the text area.
     */
    public FlatDialog( JFrame parent, String title, String message, boolean modal, byte type ) {
        super( parent, title, modal );

        data = new Data();

        data.type = type;
        data.title = new Title( this );

        setTitle( title );

        // No native decorations are drawn; the title, close mark, border and resizing all come
        // from this class's own components and listeners.
        setUndecorated( true );

        initComponents();

        // Placed relative to the parent for now; showDialog later sets the final location from the
        // measured size.
        setLocationRelativeTo( parent );

        addMouseListener( this );
        addMouseMotionListener( this );

        window = this;

        data.message = message;

        revalidate();
    }

    /**
     * Same sequence as the other constructor but with a Frame parent and no title or message, so
     * data.message stays null and the Title label keeps its empty string.
     */
    public FlatDialog( Frame parent, boolean modal, byte type ) {
        super( parent, modal );

        data = new Data();

        data.type = type;
        data.title = new Title( this );

        setUndecorated( true );

        initComponents();

        setLocationRelativeTo( parent );

        addMouseListener( this );
        addMouseMotionListener( this );

        window = this;

        revalidate();
    }

    /**
     * Sizes the dialog to its message and centers it, within the parent's bounds when there is a
     * parent and within the whole screen otherwise. For example, a parent at (100, 50) sized 800
     * by 600 and a measured size of 420 by 165 give x = 100 + (800 − 420) / 2 = 290 and y = 50 +
     * (600 − 165) / 2 = 267 after truncation to int.
     */
    public int showDialog( JFrame parent ) {
        Graphics graphics = getGraphics();
        // Measures the message before showing, so the window can be sized to fit it.
        Dimension dimension = getDimension( graphics, data.message, getFont() );
        // The Graphics was obtained only for measuring text, so it is released at once.
        graphics.dispose();

        int x = 0;
        int y = 0;
        // Without a parent the screen size is the area to center in, starting from origin (0, 0).
        double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        double h = Toolkit.getDefaultToolkit().getScreenSize().getHeight();

        if ( parent != null ) {
            x = parent.getX();
            y = parent.getY();
            w = parent.getWidth();
            h = parent.getHeight();

            x += (int) ( ( w - dimension.getWidth() ) / 2.0 );
            y += (int) ( ( h - dimension.getHeight() ) / 2.0 );
        } else {
            x += (int) ( ( w - dimension.getWidth() ) / 2.0 );
            y += (int) ( ( h - dimension.getHeight() ) / 2.0 );
        }

        setLocation( x, y );

        setSize( dimension );

        // For a modal dialog setVisible blocks until a button or the close mark calls dispose, so
        // returnValue is read after the user's choice.
        setVisible( true );

        return returnValue;
    }

    /**
     * Runs the normal show cycle, then converts the numeric outcome to text.
     */
    public String showDialogInput( JFrame parent ) {
        showDialog( parent );

        // 2 means the second button or the close mark ended the dialog; the field is cleared so a
        // later read of it also yields nothing.
        if ( returnValue == 2 ) {
            textFieldInput.setText( null );

            return null;
        }

        return textFieldInput.getText();
    }

    public Dimension getDimension( Graphics g, String text, Font font ) {
        // Null is measured as an empty string, which splits into one empty line.
        if ( text == null ) text = "";

        FontMetrics fm = g.getFontMetrics();

        double width = 0.0;
        double height = 0.0;

        // Accepts CRLF, LF and CR line endings; \r\n is listed first so it is consumed as one
        // break instead of producing an extra empty line.
        String[] lines = text.split( "\\r\\n|\\n|\\r" );
        Rectangle2D rectangle;

        for ( String line : lines ) {
            rectangle = fm.getStringBounds( line, g );

            width =
                Math.max( rectangle.getWidth(), width );
            height +=
                rectangle.getHeight() + fm.getDescent();
        }

        return
            new Dimension(
                (int)width + 300, (int)height + 125
            );
    }

    /**
     * Forwards the text to the Title label, which paints it in the custom bar; it depends on
     * data.title existing, which is why the constructor creates it before calling this.
     */
    @Override
    public void setTitle( String title ) {
        data.title.setTitle( title );
    }

    /**
     * Adds a caller's panel to the CENTER of the content area; BorderLayout lays out only the last
     * component added to a region, so after initialise has placed jPanelQuestion there, this panel
     * takes its place in the layout.
     */
    public void setPanel( JPanel jPanel ) {
        jPanelContent.add( jPanel, BorderLayout.CENTER );
    }

    /**
     * Applies the theme to the bar, close mark and title label, sets the minimum size and, on the
     * first call, builds the content. The theme lookup and initialise are each guarded by a null
     * check, so later calls only reapply the cached values.
     */
    @Override
    public void revalidate() {
        if ( look == null ) {
            look = new Look();

            look.border = FlatGUI.lookDesign.getBoolean( "dialog.border" );
            look.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.border.thickness" );

            look.colorBorderEnabled = FlatGUI.lookDesign.getColor( "dialog.color.border.enabled" );
            look.colorBorderDisabled = FlatGUI.lookDesign.getColor( "dialog.color.border.disabled" );

            look.closeBackground = FlatGUI.lookDesign.getColor( "dialog.button.close.color.background" );
            look.closeForeground = FlatGUI.lookDesign.getColor( "dialog.button.close.color.foreground" );
            look.closeBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.close.color.background.rollover" );
            look.closeForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.close.color.foreground.rollover" );
            look.closeBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.close.color.background.selected" );
            look.closeForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.close.color.foreground.selected" );
            look.closeBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.close.color.background.disabled" );
            look.closeForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.close.color.foreground.disabled" );

            // Title, icon and message values depend on the dialog type; a type outside the five
            // constants matches no branch and leaves these fields null.
            if ( data.type == DIALOG_INFORMATION ) {
                look.titleFont = FlatGUI.lookDesign.getFont( "dialog.information.title.font" );

                look.titleBackground = FlatGUI.lookDesign.getColor( "dialog.information.title.color.background" );
                look.titleForeground = FlatGUI.lookDesign.getColor( "dialog.information.title.color.foreground" );
                look.titleBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.information.title.color.background.rollover" );
                look.titleForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.information.title.color.foreground.rollover" );
                look.titleBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.information.title.color.background.selected" );
                look.titleForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.information.title.color.foreground.selected" );
                look.titleBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.information.title.color.background.disabled" );
                look.titleForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.information.title.color.foreground.disabled" );
                look.iconColor = FlatGUI.lookDesign.getColor( "dialog.information.icon.color" );
                look.iconColorDisabled = FlatGUI.lookDesign.getColor( "dialog.information.icon.color.disabled" );

                look.messageFont = FlatGUI.lookDesign.getFont( "dialog.information.message.font" );
                look.messageForeground = FlatGUI.lookDesign.getColor( "dialog.information.message.foreground" );
            } else if ( data.type == DIALOG_QUESTION ) {
                look.titleFont = FlatGUI.lookDesign.getFont( "dialog.question.title.font" );

                look.titleBackground = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background" );
                look.titleForeground = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground" );
                look.titleBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.rollover" );
                look.titleForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.rollover" );
                look.titleBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.selected" );
                look.titleForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.selected" );
                look.titleBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.disabled" );
                look.titleForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.disabled" );
                look.iconColor = FlatGUI.lookDesign.getColor( "dialog.question.icon.color" );
                look.iconColorDisabled = FlatGUI.lookDesign.getColor( "dialog.question.icon.color.disabled" );

                look.messageFont = FlatGUI.lookDesign.getFont( "dialog.question.message.font" );
                look.messageForeground = FlatGUI.lookDesign.getColor( "dialog.question.message.foreground" );
            } else if ( data.type == DIALOG_WARNING ) {
                look.titleFont = FlatGUI.lookDesign.getFont( "dialog.warning.title.font" );

                look.titleBackground = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.background" );
                look.titleForeground = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.foreground" );
                look.titleBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.background.rollover" );
                look.titleForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.foreground.rollover" );
                look.titleBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.background.selected" );
                look.titleForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.foreground.selected" );
                look.titleBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.background.disabled" );
                look.titleForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.warning.title.color.foreground.disabled" );
                look.iconColor = FlatGUI.lookDesign.getColor( "dialog.warning.icon.color" );
                look.iconColorDisabled = FlatGUI.lookDesign.getColor( "dialog.warning.icon.color.disabled" );

                look.messageFont = FlatGUI.lookDesign.getFont( "dialog.warning.message.font" );
                look.messageForeground = FlatGUI.lookDesign.getColor( "dialog.warning.message.foreground" );
            } else if ( data.type == DIALOG_ERROR ) {
                look.titleFont = FlatGUI.lookDesign.getFont( "dialog.error.title.font" );

                look.titleBackground = FlatGUI.lookDesign.getColor( "dialog.error.title.color.background" );
                look.titleForeground = FlatGUI.lookDesign.getColor( "dialog.error.title.color.foreground" );
                look.titleBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.error.title.color.background.rollover" );
                look.titleForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.error.title.color.foreground.rollover" );
                look.titleBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.error.title.color.background.selected" );
                look.titleForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.error.title.color.foreground.selected" );
                look.titleBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.error.title.color.background.disabled" );
                look.titleForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.error.title.color.foreground.disabled" );
                look.iconColor = FlatGUI.lookDesign.getColor( "dialog.error.icon.color" );
                look.iconColorDisabled = FlatGUI.lookDesign.getColor( "dialog.error.icon.color.disabled" );

                look.messageFont = FlatGUI.lookDesign.getFont( "dialog.error.message.font" );
                look.messageForeground = FlatGUI.lookDesign.getColor( "dialog.error.message.foreground" );
            } else if ( data.type == DIALOG_INPUT ) {
                look.titleFont = FlatGUI.lookDesign.getFont( "dialog.question.title.font" );

                look.titleBackground = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background" );
                look.titleForeground = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground" );
                look.titleBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.rollover" );
                look.titleForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.rollover" );
                look.titleBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.selected" );
                look.titleForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.selected" );
                look.titleBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.question.title.color.background.disabled" );
                look.titleForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.question.title.color.foreground.disabled" );
                look.iconColor = FlatGUI.lookDesign.getColor( "dialog.question.icon.color" );
                look.iconColorDisabled = FlatGUI.lookDesign.getColor( "dialog.question.icon.color.disabled" );

                look.messageFont = FlatGUI.lookDesign.getFont( "dialog.question.message.font" );
                look.messageForeground = FlatGUI.lookDesign.getColor( "dialog.question.message.foreground" );
            }

            // Each button look is created through a fresh FlatButton instance because Look is an
            // inner class of FlatButton and needs an enclosing object.
            look.lookAccept = new FlatButton().new Look();

            look.lookAccept.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.accept.horizontalTextPosition" );
            look.lookAccept.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.accept.verticalTextPosition" );
            look.lookAccept.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.accept.horizontalAlignment" );
            look.lookAccept.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.accept.verticalAlignment" );
            look.lookAccept.font = FlatGUI.lookDesign.getFont( "dialog.button.accept.font" );
            look.lookAccept.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.accept.font.selected" );
            look.lookAccept.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.accept.opaque" );
            look.lookAccept.border = FlatGUI.lookDesign.getBoolean( "dialog.button.accept.border" );
            look.lookAccept.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.accept.focus" );
            look.lookAccept.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.accept.border.thickness" );
            look.lookAccept.margin = FlatGUI.lookDesign.getInsets( "dialog.button.accept.margin" );
            look.lookAccept.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.background" );
            look.lookAccept.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.foreground" );
            look.lookAccept.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.icon" );
            look.lookAccept.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.rollover.background" );
            look.lookAccept.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.rollover.foreground" );
            look.lookAccept.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.rollover.icon" );
            look.lookAccept.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.selected.background" );
            look.lookAccept.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.selected.foreground" );
            look.lookAccept.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.selected.icon" );
            look.lookAccept.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.disabled.background" );
            look.lookAccept.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.disabled.foreground" );
            look.lookAccept.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.accept.color.disabled.icon" );
            look.lookAccept.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.accept.icon.gap" );
            look.lookAccept.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.accept.selected.translate.x" );
            look.lookAccept.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.accept.selected.translate.y" );

            look.lookYes = new FlatButton().new Look();

            look.lookYes.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.yes.horizontalTextPosition" );
            look.lookYes.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.yes.verticalTextPosition" );
            look.lookYes.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.yes.horizontalAlignment" );
            look.lookYes.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.yes.verticalAlignment" );
            look.lookYes.font = FlatGUI.lookDesign.getFont( "dialog.button.yes.font" );
            look.lookYes.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.yes.font.selected" );
            look.lookYes.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.yes.opaque" );
            look.lookYes.border = FlatGUI.lookDesign.getBoolean( "dialog.button.yes.border" );
            look.lookYes.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.yes.focus" );
            look.lookYes.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.yes.border.thickness" );
            look.lookYes.margin = FlatGUI.lookDesign.getInsets( "dialog.button.yes.margin" );
            look.lookYes.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.background" );
            look.lookYes.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.foreground" );
            look.lookYes.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.icon" );
            look.lookYes.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.rollover.background" );
            look.lookYes.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.rollover.foreground" );
            look.lookYes.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.rollover.icon" );
            look.lookYes.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.selected.background" );
            look.lookYes.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.selected.foreground" );
            look.lookYes.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.selected.icon" );
            look.lookYes.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.disabled.background" );
            look.lookYes.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.disabled.foreground" );
            look.lookYes.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.yes.color.disabled.icon" );
            look.lookYes.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.yes.icon.gap" );
            look.lookYes.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.yes.selected.translate.x" );
            look.lookYes.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.yes.selected.translate.y" );

            look.lookNo = new FlatButton().new Look();

            look.lookNo.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.horizontalTextPosition" );
            look.lookNo.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.verticalTextPosition" );
            look.lookNo.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.horizontalAlignment" );
            look.lookNo.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.verticalAlignment" );
            look.lookNo.font = FlatGUI.lookDesign.getFont( "dialog.button.no.font" );
            look.lookNo.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.no.font.selected" );
            look.lookNo.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.no.opaque" );
            look.lookNo.border = FlatGUI.lookDesign.getBoolean( "dialog.button.no.border" );
            look.lookNo.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.no.focus" );
            look.lookNo.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.no.border.thickness" );
            look.lookNo.margin = FlatGUI.lookDesign.getInsets( "dialog.button.no.margin" );
            look.lookNo.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.no.color.background" );
            look.lookNo.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.no.color.foreground" );
            look.lookNo.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.no.color.icon" );
            look.lookNo.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.background" );
            look.lookNo.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.foreground" );
            look.lookNo.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.icon" );
            look.lookNo.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.background" );
            look.lookNo.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.foreground" );
            look.lookNo.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.icon" );
            look.lookNo.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.background" );
            look.lookNo.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.foreground" );
            look.lookNo.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.icon" );
            look.lookNo.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.no.icon.gap" );
            look.lookNo.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.no.selected.translate.x" );
            look.lookNo.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.no.selected.translate.y" );

            look.lookNo = new FlatButton().new Look();

            look.lookNo.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.horizontalTextPosition" );
            look.lookNo.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.verticalTextPosition" );
            look.lookNo.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.horizontalAlignment" );
            look.lookNo.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.no.verticalAlignment" );
            look.lookNo.font = FlatGUI.lookDesign.getFont( "dialog.button.no.font" );
            look.lookNo.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.no.font.selected" );
            look.lookNo.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.no.opaque" );
            look.lookNo.border = FlatGUI.lookDesign.getBoolean( "dialog.button.no.border" );
            look.lookNo.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.no.focus" );
            look.lookNo.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.no.border.thickness" );
            look.lookNo.margin = FlatGUI.lookDesign.getInsets( "dialog.button.no.margin" );
            look.lookNo.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.no.color.background" );
            look.lookNo.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.no.color.foreground" );
            look.lookNo.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.no.color.icon" );
            look.lookNo.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.background" );
            look.lookNo.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.foreground" );
            look.lookNo.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.no.color.rollover.icon" );
            look.lookNo.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.background" );
            look.lookNo.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.foreground" );
            look.lookNo.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.no.color.selected.icon" );
            look.lookNo.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.background" );
            look.lookNo.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.foreground" );
            look.lookNo.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.no.color.disabled.icon" );
            look.lookNo.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.no.icon.gap" );
            look.lookNo.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.no.selected.translate.x" );
            look.lookNo.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.no.selected.translate.y" );

            look.lookError = new FlatButton().new Look();

            look.lookError.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.error.horizontalTextPosition" );
            look.lookError.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.error.verticalTextPosition" );
            look.lookError.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.error.horizontalAlignment" );
            look.lookError.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.error.verticalAlignment" );
            look.lookError.font = FlatGUI.lookDesign.getFont( "dialog.button.error.font" );
            look.lookError.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.error.font.selected" );
            look.lookError.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.error.opaque" );
            look.lookError.border = FlatGUI.lookDesign.getBoolean( "dialog.button.error.border" );
            look.lookError.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.error.focus" );
            look.lookError.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.error.border.thickness" );
            look.lookError.margin = FlatGUI.lookDesign.getInsets( "dialog.button.error.margin" );
            look.lookError.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.error.color.background" );
            look.lookError.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.error.color.foreground" );
            look.lookError.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.error.color.icon" );
            look.lookError.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.error.color.rollover.background" );
            look.lookError.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.error.color.rollover.foreground" );
            look.lookError.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.error.color.rollover.icon" );
            look.lookError.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.error.color.selected.background" );
            look.lookError.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.error.color.selected.foreground" );
            look.lookError.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.error.color.selected.icon" );
            look.lookError.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.error.color.disabled.background" );
            look.lookError.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.error.color.disabled.foreground" );
            look.lookError.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.error.color.disabled.icon" );
            look.lookError.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.error.icon.gap" );
            look.lookError.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.error.selected.translate.x" );
            look.lookError.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.error.selected.translate.y" );

            look.lookCancel = new FlatButton().new Look();

            look.lookCancel.horizontalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.cancel.horizontalTextPosition" );
            look.lookCancel.verticalTextPosition = FlatGUI.lookDesign.getSwingConstants( "dialog.button.cancel.verticalTextPosition" );
            look.lookCancel.horizontalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.cancel.horizontalAlignment" );
            look.lookCancel.verticalAlignment = FlatGUI.lookDesign.getSwingConstants( "dialog.button.cancel.verticalAlignment" );
            look.lookCancel.font = FlatGUI.lookDesign.getFont( "dialog.button.cancel.font" );
            look.lookCancel.fontSelected = FlatGUI.lookDesign.getFont( "dialog.button.cancel.font.selected" );
            look.lookCancel.opaque = FlatGUI.lookDesign.getBoolean( "dialog.button.cancel.opaque" );
            look.lookCancel.border = FlatGUI.lookDesign.getBoolean( "dialog.button.cancel.border" );
            look.lookCancel.focus = FlatGUI.lookDesign.getBoolean( "dialog.button.cancel.focus" );
            look.lookCancel.borderThickness = FlatGUI.lookDesign.getInteger( "dialog.button.cancel.border.thickness" );
            look.lookCancel.margin = FlatGUI.lookDesign.getInsets( "dialog.button.cancel.margin" );
            look.lookCancel.colorBackground = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.background" );
            look.lookCancel.colorForeground = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.foreground" );
            look.lookCancel.colorIcon = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.icon" );
            look.lookCancel.colorBackgroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.rollover.background" );
            look.lookCancel.colorForegroundRollover = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.rollover.foreground" );
            look.lookCancel.colorIconRollover = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.rollover.icon" );
            look.lookCancel.colorBackgroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.selected.background" );
            look.lookCancel.colorForegroundSelected = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.selected.foreground" );
            look.lookCancel.colorIconSelected = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.selected.icon" );
            look.lookCancel.colorBackgroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.disabled.background" );
            look.lookCancel.colorForegroundDisabled = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.disabled.foreground" );
            look.lookCancel.colorIconDisabled = FlatGUI.lookDesign.getColor( "dialog.button.cancel.color.disabled.icon" );
            look.lookCancel.iconTextGap = FlatGUI.lookDesign.getInteger( "dialog.button.cancel.icon.gap" );
            look.lookCancel.translatex = FlatGUI.lookDesign.getInteger( "dialog.button.cancel.selected.translate.x" );
            look.lookCancel.translatey = FlatGUI.lookDesign.getInteger( "dialog.button.cancel.selected.translate.y" );

            // These come from the general panel keys rather than dialog keys and color the
            // question area, the button column and the text area background.
            look.panelBackground = FlatGUI.lookDesign.getColor( "panel.color.background" );
            look.panelColorBorder = FlatGUI.lookDesign.getColor( "panel.color.border" );
        }

        getContentPane().setBackground( look.colorBackgroundContent );

        jPanelBar.setBackground( look.colorBackgroundBar );
        jPanelButtons.setBackground( look.colorBackgroundBar  );

        // jPanelButtons has no layout manager, so the close mark is placed by hand at its right
        // end, 40 pixels wide and data.h high; with the strip's 40-pixel preferred width it fills
        // the strip.
        closeButton.setBounds( jPanelButtons.getWidth() - 40, 0, 40, data.h );

        // Normal close-mark colors; the rollover and pressed colors are read from look directly in
        // CloseButton.colors.
        closeButton.setForeground( look.closeForeground );
        closeButton.setBackground( look.closeBackground );
        closeButton.setForegroundDisabled( look.closeForegroundDisabled );
        closeButton.setBackgroundDisabled( look.closeBackgroundDisabled );

        // The title gets bounds the same way, but jPanelText's BorderLayout resizes it to fill the
        // center when it lays out.
        data.title.setBounds( jPanelButtons.getWidth() - 40, 0, 40, data.h );

        data.title.setForeground( look.titleForeground );
        data.title.setBackground( look.titleBackground );
        data.title.setForegroundDisabled( look.titleForegroundDisabled );
        data.title.setBackgroundDisabled( look.titleBackgroundDisabled );

        // The title's font comes from the type-specific key read above.
        data.title.setFont( look.titleFont );

        // Width 264 and a height of the bar plus the border on both sides; with a 1-pixel border
        // that is 264 by 32. mouseDragged clamps shrinking from the top or left edge against these
        // values.
        setMinimumSize( new Dimension( 264, data.h + ( look.borderThickness * 2 ) ) );

        // initialise needs the look values above, so it runs after them and only once, since it
        // sets acceptbutton.
        if ( data.acceptbutton == null ) initialise();

        super.revalidate();
    }

    /**
     * Builds the panel tree: jPanelContainer holds the 30-pixel bar, with the title text in the
     * center and the null-layout button strip on the east, above jPanelContent. jPanelQuestion is
     * assembled here with the icon on the west, a button column on the east and jPanel1 in the
     * center for the message, but it joins jPanelContent only in initialise.
     */
    private void initComponents() {
        jPanelQuestion = new JPanel();
        jPanelQuestionButtons = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanelQuestionButtonAccept = new JPanel();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        jPanel10 = new JPanel();
        jPanelQuestionButtonCancel = new JPanel();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        jPanelQuestionIcon = new JPanel();
        jLabelQuestionIcon = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanelContainer = new JPanel();
        jPanelContent = new JPanel();
        jPanelBar = new JPanel();
        jPanelButtons = new JPanel();
        jPanelTitle = new JPanel();
        jPanelText = new JPanel();

        jPanelQuestion.setLayout(new BorderLayout());

        jPanelQuestionButtons.setOpaque(false);
        // As the EAST region of a BorderLayout, only the 128-pixel preferred width of the button
        // column is used; its height stretches.
        jPanelQuestionButtons.setPreferredSize(new Dimension(128, 128));
        jPanelQuestionButtons.setLayout(new BorderLayout());

        // Non-opaque spacer panels with fixed preferred sizes create the gaps around the buttons:
        // 20 pixels above them and 8 on each side.
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(20, 20));
        jPanelQuestionButtons.add(jPanel3, BorderLayout.PAGE_START);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new BorderLayout());

        jPanel5.setOpaque(false);
        // The first button sits in a 32-pixel-high slot at the top of the column; the second sits
        // in another 32-pixel slot below an 8-pixel gap.
        jPanel5.setPreferredSize(new Dimension(32, 32));
        jPanel5.setLayout(new BorderLayout());

        jPanelQuestionButtonAccept.setOpaque(false);
        jPanelQuestionButtonAccept.setLayout(new BorderLayout());
        jPanel5.add(jPanelQuestionButtonAccept, BorderLayout.CENTER);

        jPanel4.add(jPanel5, BorderLayout.PAGE_START);

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new BorderLayout());

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new Dimension(8, 8));
        jPanel7.setLayout(new BorderLayout());
        jPanel6.add(jPanel7, BorderLayout.PAGE_START);

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new BorderLayout());

        jPanel9.setOpaque(false);
        jPanel9.setPreferredSize(new Dimension(32, 32));
        jPanel9.setLayout(new BorderLayout());

        jPanel10.setOpaque(false);
        jPanel10.setPreferredSize(new Dimension(32, 32));
        jPanel10.setLayout(new BorderLayout());

        jPanelQuestionButtonCancel.setOpaque(false);
        jPanelQuestionButtonCancel.setLayout(new BorderLayout());
        jPanel10.add(jPanelQuestionButtonCancel, BorderLayout.CENTER);

        jPanel9.add(jPanel10, BorderLayout.NORTH);

        jPanel8.add(jPanel9, BorderLayout.CENTER);

        jPanel6.add(jPanel8, BorderLayout.CENTER);

        jPanel4.add(jPanel6, BorderLayout.CENTER);

        jPanelQuestionButtons.add(jPanel4, BorderLayout.CENTER);

        jPanel11.setOpaque(false);
        jPanel11.setPreferredSize(new Dimension(8, 8));
        jPanelQuestionButtons.add(jPanel11, BorderLayout.WEST);

        jPanel12.setOpaque(false);
        jPanel12.setPreferredSize(new Dimension(8, 8));
        jPanelQuestionButtons.add(jPanel12, BorderLayout.EAST);

        jPanelQuestion.add(jPanelQuestionButtons, BorderLayout.EAST);

        jPanelQuestionIcon.setOpaque(false);
        // The icon column is 100 pixels wide and the 96-pixel icon label sits at its top.
        jPanelQuestionIcon.setPreferredSize(new Dimension(100, 100));
        jPanelQuestionIcon.setLayout(new BorderLayout());

        jLabelQuestionIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelQuestionIcon.setPreferredSize(new Dimension(96, 96));
        jPanelQuestionIcon.add(jLabelQuestionIcon, BorderLayout.NORTH);

        jPanelQuestion.add(jPanelQuestionIcon, BorderLayout.WEST);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(20, 20));
        jPanel2.setLayout(new BorderLayout());
        jPanel1.add(jPanel2, BorderLayout.PAGE_START);

        jPanelQuestion.add(jPanel1, BorderLayout.CENTER);

        // Window focus changes restyle the dialog through formWindowActivated and
        // formWindowDeactivated.
        addWindowListener(
            new WindowAdapter() {
                public void windowActivated(WindowEvent evt) {
                    formWindowActivated(evt);
                }

                public void windowDeactivated(WindowEvent evt) {
                    formWindowDeactivated(evt);
                }
            }
        );

        addWindowStateListener(
            new WindowStateListener() {
                public void windowStateChanged(WindowEvent evt) {
                    formWindowStateChanged(evt);
                }
            }
        );

        jPanelContainer.setMinimumSize(new Dimension(30, 30));
        jPanelContainer.setPreferredSize(new Dimension(30, 30));
        jPanelContainer.setLayout(new BorderLayout());

        jPanelContent.setLayout(new BorderLayout());
        jPanelContainer.add(jPanelContent, BorderLayout.CENTER);

        jPanelBar.setMinimumSize(new Dimension(30, 30));
        jPanelBar.setPreferredSize(new Dimension(30, 30));
        jPanelBar.setLayout(new BorderLayout());

        // Only the 40-pixel preferred width counts in jPanelBar's EAST region, matching the close
        // mark's width.
        jPanelButtons.setMaximumSize(new Dimension(120, 30));
        jPanelButtons.setMinimumSize(new Dimension(120, 30));
        jPanelButtons.setPreferredSize(new Dimension(40, 30));
        // With a null layout, children keep the bounds set explicitly, which revalidate does for
        // the close mark.
        jPanelButtons.setLayout(null);
        jPanelBar.add(jPanelButtons, BorderLayout.EAST);

        jPanelTitle.setMinimumSize(new Dimension(40, 30));
        jPanelTitle.setPreferredSize(new Dimension(40, 30));
        jPanelTitle.setLayout(new BorderLayout());

        jPanelText.setLayout(new BorderLayout());
        jPanelTitle.add(jPanelText, BorderLayout.CENTER);

        jPanelBar.add(jPanelTitle, BorderLayout.CENTER);

        jPanelContainer.add(jPanelBar, BorderLayout.NORTH);

        getContentPane().add(jPanelContainer, BorderLayout.CENTER);

        // pack computes an initial size from the preferred sizes; showDialog replaces it with the
        // measured size.
        pack();
    }

    /**
     * On activation the border takes its enabled color and the close mark, title, buttons and icon
     * switch to their active look; the buttons are toggled only if they exist.
     */
    private void formWindowActivated(WindowEvent evt) {
        state( true );
        closeButton.activate();
        data.title.activate();
        if ( data.acceptbutton != null ) data.acceptbutton.setEnabled( true );
        if ( data.cancelbutton != null ) data.cancelbutton.setEnabled( true );
        if ( jLabelQuestionIcon != null ) jLabelQuestionIcon.setEnabled( true );
    }

    /**
     * On deactivation the same parts switch to their disabled colors; the icon label then shows
     * the disabled icon set by the type-specific initialiser.
     */
    private void formWindowDeactivated(WindowEvent evt) {
        state( false );
        closeButton.deactivate();
        data.title.deactivate();
        if ( data.acceptbutton != null ) data.acceptbutton.setEnabled( false );
        if ( data.cancelbutton != null ) data.cancelbutton.setEnabled( false );
        if ( jLabelQuestionIcon != null ) jLabelQuestionIcon.setEnabled( false );
    }

    private void formWindowStateChanged(WindowEvent evt) {

    }

    /**
     * Created by a field initializer, which Java runs right after the superclass constructor and
     * before the constructor body, so it exists by the time initComponents, revalidate and the
     * window listeners use it.
     */
    private CloseButton closeButton = new CloseButton( this );

    /**
     * Draws a line border of look.borderThickness in the enabled or disabled color around
     * jPanelContainer, or an empty border when the theme turns borders off. It reads look, so it
     * relies on revalidate having built it.
     */
    private void state( boolean enable ) {
        Color color = look.colorBorderEnabled;

        if ( !enable ) color = look.colorBorderDisabled;

        if ( look.border ) {
            jPanelContainer.setBorder(
                BorderFactory.createLineBorder(
                    color, look.borderThickness
                )
            );
        } else {
            jPanelContainer.setBorder(
                BorderFactory.createEmptyBorder()
            );
        }
    }

    /**
     * Fills the content once: puts the close mark in the button strip and the title in the bar,
     * creates both buttons, places the read-only message in a scrollable text area, runs the
     * type-specific initialiser, then wires the buttons so each stores its result and disposes the
     * dialog.
     */
    private void initialise() {
        jPanelButtons.add( closeButton );

        jPanelText.add( data.title, BorderLayout.CENTER );

        data.acceptbutton = new FlatButton();
        data.cancelbutton = new FlatButton();

        // jPanelQuestion, built in initComponents, becomes the dialog's main content below the
        // bar.
        jPanelContent.add( jPanelQuestion, BorderLayout.CENTER );

        jPanelQuestion.setBackground( look.panelBackground );
        jPanelQuestionButtons.setBackground( look.panelBackground );

        // A 1-pixel line along the top separates the content from the title bar in the enabled
        // border color.
        jPanelContent.setBorder(
            BorderFactory.createMatteBorder( 1, 0, 0, 0, look.colorBorderEnabled )
        );

        jPanelQuestionButtonAccept.setOpaque( false );
        jPanelQuestionButtonCancel.setOpaque( false );

        jPanelQuestionButtonAccept.add( data.acceptbutton, BorderLayout.CENTER );
        jPanelQuestionButtonCancel.add( data.cancelbutton, BorderLayout.CENTER );

        FlatTextArea jTextAreaQuestion = new FlatTextArea();

        // The message area is read-only, and its background follows the panel color so it matches
        // the question panel.
        jTextAreaQuestion.setEditable( false );

        jTextAreaQuestion.getLook().colorBackground = look.panelBackground;

        jTextAreaQuestion.setText( data.message );

        FlatScrollPane flatScrollPane = new FlatScrollPane();

        flatScrollPane.setBorder( null );

        jPanel1.add( flatScrollPane, BorderLayout.CENTER );

        jTextAreaQuestion.repaint();

        // The text area becomes the scroll pane's view, so long messages such as stack traces
        // scroll inside the area.
        flatScrollPane.getViewport().add( jTextAreaQuestion );

        // A 36-by-36 FlatPanel goes under the message; initialiseInput adds its text field to the
        // same SOUTH region, and BorderLayout then lays out only that later component.
        FlatPanel panel = new FlatPanel();

        panel.setSize( new Dimension( 36, 36 ) );

        jPanel1.add( panel, BorderLayout.SOUTH );

        // A type outside the five constants matches no case, so the buttons get no text, look or
        // icon.
        switch ( data.type ) {
            case DIALOG_INFORMATION:
                initialiseInformation();
                break;
            case DIALOG_QUESTION:
                initialiseQuestion();
                break;
            case DIALOG_WARNING:
                initialiseWarning();
                break;
            case DIALOG_ERROR:
                initialiseError();
                break;
            case DIALOG_INPUT:
                initialiseInput();
                break;
        }

        data.acceptbutton.addActionListener(
            new ActionListener() {
                 public void actionPerformed( ActionEvent evt ) {
                    // JOptionPane.OK_OPTION is 0; disposing ends the modal wait in showDialog,
                    // which then returns this value.
                    returnValue = JOptionPane.OK_OPTION;

                    dispose();
                 }
            }
        );
        data.cancelbutton.addActionListener (
            new ActionListener() {
                 public void actionPerformed( ActionEvent evt ) {
                    // CANCEL_OPTION is 2, the same as the initial returnValue, so this button and
                    // the close mark report alike.
                    returnValue = JOptionPane.CANCEL_OPTION;

                    dispose();
                 }
            }
        );

        data.acceptbutton.requestFocus();
    }

    /**
     * The information dialog shows only the first button; the second still gets an icon but stays
     * hidden.
     */
    private void initialiseInformation() {
        data.acceptbutton.setLook( look.lookAccept );

        data.acceptbutton.setText( FlatGUI.configuration.getMessage( "&Accept" ) );
        data.acceptbutton.setVisible( true );
        data.cancelbutton.setVisible( false );
        data.acceptbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/accepted.png" ) );
        data.cancelbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/cancel33.png" ) );
        data.cancelbutton.setVisible( false );

        // Enabled and disabled icons are built from the same image with the two theme icon colors,
        // so deactivating the window swaps the icon to the disabled tint.
        jLabelQuestionIcon.setIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColor, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/info1.png" )
            )
        );
        jLabelQuestionIcon.setDisabledIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColorDisabled, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/info1.png" )
            )
        );
    }

    /**
     * Question dialogs show Accept and Cancel, each with its own look.
     */
    private void initialiseQuestion() {
        data.acceptbutton.setLook( look.lookAccept );

        data.acceptbutton.setText( FlatGUI.configuration.getMessage( "&Accept" ) );
        data.acceptbutton.setVisible( true );
        data.cancelbutton.setLook( look.lookCancel );

        data.cancelbutton.setText( FlatGUI.configuration.getMessage( "&Cancel" ) );
        data.cancelbutton.setVisible( true );
        data.acceptbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/accepted.png" ) );
        data.cancelbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/cancel33.png" ) );
        jLabelQuestionIcon.setIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColor, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/question43.png" )
            )
        );
        jLabelQuestionIcon.setDisabledIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColorDisabled, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/question43.png" )
            )
        );
    }

    /**
     * Warning dialogs label the two buttons Yes and No with the yes and no looks; Yes still
     * returns OK_OPTION and No CANCEL_OPTION.
     */
    private void initialiseWarning() {
        data.acceptbutton.setLook( look.lookYes );

        data.acceptbutton.setText( FlatGUI.configuration.getMessage( "&Yes" ) );
        data.acceptbutton.setVisible( true );
        data.cancelbutton.setLook( look.lookNo );

        data.cancelbutton.setText( FlatGUI.configuration.getMessage( "&No" ) );
        data.cancelbutton.setVisible( true );
        data.acceptbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/accepted.png" ) );
        data.cancelbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/cancel33.png" ) );
        jLabelQuestionIcon.setIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColor, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/warning30.png" )
            )
        );
        jLabelQuestionIcon.setDisabledIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColorDisabled, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/warning30.png" )
            )
        );
    }

    /**
     * Error dialogs show a single button labelled Close with the error look; it is the accept
     * button, so it returns OK_OPTION.
     */
    private void initialiseError() {
        data.acceptbutton.setLook( look.lookError );

        data.acceptbutton.setText( FlatGUI.configuration.getMessage( "&Close" ) );
        data.acceptbutton.setVisible( true );
        data.cancelbutton.setVisible( false );
        data.acceptbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/accepted.png" ) );
        data.cancelbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/cancel33.png" ) );
        data.cancelbutton.setVisible( false );
        jLabelQuestionIcon.setIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColor, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/cancel33.png" )
            )
        );
        jLabelQuestionIcon.setDisabledIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColorDisabled, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/cancel33.png" )
            )
        );
    }

    /**
     * Assigned only by initialiseInput, so they stay null for every type but DIALOG_INPUT.
     */
    private JPanel panelTextFieldInput;
    private FlatTextField textFieldInput;

    /**
     * Like the question dialog, plus a text field under the message, padded 5 pixels at the sides
     * and 30 at the bottom.
     */
    private void initialiseInput() {
        data.acceptbutton.setLook( look.lookAccept );

        data.acceptbutton.setText( FlatGUI.configuration.getMessage( "&Accept" ) );
        data.acceptbutton.setVisible( true );
        data.cancelbutton.setLook( look.lookCancel );

        data.cancelbutton.setText( FlatGUI.configuration.getMessage( "&Cancel" ) );
        data.cancelbutton.setVisible( true );
        data.acceptbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/accepted.png" ) );
        data.cancelbutton.setIcon( FlatGUI.getResourceURL( "data/icons/16x16/cancel33.png" ) );
        jLabelQuestionIcon.setIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColor, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/question43.png" )
            )
        );
        jLabelQuestionIcon.setDisabledIcon(
            FlatGUI.readIcon(
                Color.BLACK, look.iconColorDisabled, 10,
                FlatGUI.getResourceURL( "data/icons/64x64/question43.png" )
            )
        );

        panelTextFieldInput = new FlatPanel();

        panelTextFieldInput.setBorder(
            new EmptyBorder( 0, 5, 30, 5 )
        );
        panelTextFieldInput.setLayout( new BorderLayout() );

        textFieldInput = new FlatTextField();

        panelTextFieldInput.add( textFieldInput, BorderLayout.CENTER );

        // SOUTH of jPanel1 already holds the spacer FlatPanel from initialise; this later add is
        // the one BorderLayout lays out.
        jPanel1.add( panelTextFieldInput, BorderLayout.SOUTH );
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Records where the press happened on screen and the window's bounds at that moment;
     * mouseDragged computes each new bound from these and the current pointer rather than from the
     * previous drag event.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        data.mouseLocationOnScreen = e.getLocationOnScreen();
        data.location = getLocation();
        data.dimension = getSize();

        // 10-pixel bands along the edges select the resize direction
        Rectangle upleft = new Rectangle( 0, 0, 10, 10 );
        // A band's length is the side minus the two 10-pixel corners, so with width 400 the top
        // band spans x from 10 to 389.
        Rectangle up = new Rectangle( 10, 0, getWidth() - 20, 10 );
        Rectangle upright = new Rectangle( getWidth() - 10, 0, 10, 10 );
        Rectangle right = new Rectangle( getWidth() - 10, 10, 10, getHeight() - 20 );
        Rectangle downright = new Rectangle( getWidth() - 10, getHeight() - 10, 10, 10 );
        Rectangle down = new Rectangle( 10, getHeight() - 10, getWidth() - 20, 10 );
        Rectangle downleft = new Rectangle( 0, getHeight() - 10, 10, 10 );
        Rectangle left = new Rectangle( 0, 10, 10, getHeight() - 20 );
        Point p = e.getPoint();

        // Corners are tested before edges, and the edge bands exclude the corner squares, so a
        // point picks exactly one operation. In a 400-by-200 dialog, (5, 5) is UPLEFT, (200, 3) is
        // UP, (395, 100) is RIGHT and (200, 100) is NONE.
        if (upleft.contains( p )) data.operation = Data.OPERATION_UPLEFT;
        else if (up.contains( p )) data.operation = Data.OPERATION_UP;
        else if (upright.contains( p )) data.operation = Data.OPERATION_UPRIGHT;
        else if (right.contains( p )) data.operation = Data.OPERATION_RIGHT;
        else if (downright.contains( p )) data.operation = Data.OPERATION_DOWNRIGHT;
        else if (down.contains( p )) data.operation = Data.OPERATION_DOWN;
        else if (downleft.contains( p )) data.operation = Data.OPERATION_DOWNLEFT;
        else if (left.contains( p )) data.operation = Data.OPERATION_LEFT;
        else data.operation = Data.OPERATION_NONE;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Ending the press stops any resize; the cursor is refreshed for wherever the pointer is
        // now.
        data.operation = Data.OPERATION_NONE;

        cursor( e.getPoint() );
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        cursor( e.getPoint() );
    }

    @Override
    public void mouseExited(MouseEvent e) {
        cursor( e.getPoint() );
    }

    /**
     * Applies the pointer's offset since the press to the saved bounds. Moving the top or left
     * edge changes both origin and size, so shrinking there is clamped: the origin moves only as
     * far as the size can drop to the minimum, keeping the opposite edge fixed. With width 400,
     * minimum 264 and a left drag of +150, dx becomes 136, giving x + 136 and width 264. Growing,
     * and moves of the bottom or right edge, are not clamped here.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // These snapshots come from mousePressed, which the toolkit delivers before any drag of
        // the same press.
        Point P1 = data.mouseLocationOnScreen;
        Point P2 = e.getLocationOnScreen();
        // Offsets are in screen pixels; positive dx is rightward and positive dy downward.
        int dx = (int) ( P2.getX() - P1.getX() );
        int dy = (int) ( P2.getY() - P1.getY() );
        int x = data.location.x;
        int y = data.location.y;
        int w = data.dimension.width;
        int h = data.dimension.height;

        switch ( data.operation ) {
            case Data.OPERATION_UP:
                // dy > 0 means the top edge moves down, shrinking the window.
                if ( dy > 0 && ( h - dy ) <= getMinimumSize().getHeight() ) dy = (int)( h - getMinimumSize().getHeight() );

                // Origin y and height change by the same dy, so the bottom edge stays where it
                // was.
                setBounds( x, y + dy, w, h - dy );
                break;
            case Data.OPERATION_DOWN:
                // Moving the bottom edge changes only the height.
                setBounds( x, y, w, h + dy );
                break;
            case Data.OPERATION_LEFT:
                if ( dx > 0 && ( w - dx ) <= getMinimumSize().getWidth() ) dx = (int)( w - getMinimumSize().getWidth() );

                setBounds( x + dx, y, w - dx, h );
                break;
            case Data.OPERATION_RIGHT:
                setBounds( x, y, w + dx, h );
                break;
            case Data.OPERATION_UPRIGHT:
                if ( dy > 0 && ( h - dy ) <= getMinimumSize().getHeight() ) dy = (int)( h - getMinimumSize().getHeight() );

                setBounds( x, y + dy, w + dx, h - dy );
                break;
            case Data.OPERATION_UPLEFT:
                if ( dy > 0 && ( h - dy ) <= getMinimumSize().getHeight() ) dy = (int)( h - getMinimumSize().getHeight() );
                if ( dx > 0 && ( w - dx ) <= getMinimumSize().getWidth() ) dx = (int)( w - getMinimumSize().getWidth() );

                setBounds( x + dx, y + dy, w - dx, h - dy );
                break;
            case Data.OPERATION_DOWNRIGHT:
                setBounds( x, y, w + dx, h + dy );
                break;
            case Data.OPERATION_DOWNLEFT:
                if ( dx > 0 && ( w - dx ) <= getMinimumSize().getWidth() ) dx = (int)( w - getMinimumSize().getWidth() );

                setBounds( x + dx, y, w - dx, h + dy );
                break;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        cursor( e.getPoint() );
    }

    /**
     * Uses the same edge bands as mousePressed to show a resize cursor matching the operation a
     * press there would start, and the theme's rollover cursor elsewhere; the bands are rebuilt
     * from the current size on each call so they follow a resize.
     */
    private void cursor( Point p ) {
        Rectangle upleft = new Rectangle( 0, 0, 10, 10 );
        Rectangle up = new Rectangle( 10, 0, getWidth() - 20, 10 );
        Rectangle upright = new Rectangle( getWidth() - 10, 0, 10, 10 );
        Rectangle right = new Rectangle( getWidth() - 10, 10, 10, getHeight() - 20 );
        Rectangle downright = new Rectangle( getWidth() - 10, getHeight() - 10, 10, 10 );
        Rectangle down = new Rectangle( 10, getHeight() - 10, getWidth() - 20, 10 );
        Rectangle downleft = new Rectangle( 0, getHeight() - 10, 10, 10 );
        Rectangle left = new Rectangle( 0, 10, 10, getHeight() - 20 );

        if (upleft.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.upleft" ) );
        else if (up.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.up" ) );
        else if (upright.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.upright" ) );
        else if (right.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.right" ) );
        else if (downright.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.downright" ) );
        else if (down.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.down" ) );
        else if (downleft.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.downleft" ) );
        else if (left.contains( p )) setCursor( FlatGUI.lookDesign.getCursor( "cursor.resize.left" ) );
        else setCursor( FlatGUI.lookDesign.getCursor( "cursor.rollover" ) );
    }

    /**
     * A JLabel acting as a bar control: it tracks whether the pointer is over it, whether it is
     * pressed and whether the window is active, and its subclasses pick colors from these three
     * flags when painting. It listens to its own mouse events, so presses on it are delivered to
     * it rather than to the dialog's resize handling.
     */
    private class GenericButton extends JLabel implements MouseListener, MouseMotionListener {
        protected boolean mousein = false;
        protected boolean mousepressed = false;
        protected boolean active = false;
        /**
         * Colors for the inactive window, set from the theme in revalidate.
         */
        protected Color backgroundDisabled;
        protected Color foregroundDisabled;
        /**
         * Working colors chosen by colors() just before each paint.
         */
        protected Color colorBackground;
        protected Color colorForeground;
        protected FlatDialog flatFrame;

        /**
         * Keeps the owning dialog so subclasses can reach its window field.
         */
        public GenericButton( FlatDialog flatFrame ) {
            this.flatFrame = flatFrame;

            addMouseListener( this );
            addMouseMotionListener( this );
        }

        /**
         * Called from the window listeners; repaint shows the change at once.
         */
        public void activate() {
            active = true;

            repaint();
        }

        public void deactivate() {
            active = false;

            repaint();
        }

        public void setBackgroundDisabled( Color c ) {
            backgroundDisabled = c;
        }

        public void setForegroundDisabled( Color c ) {
            foregroundDisabled = c;
        }

        @Override
        public void mouseClicked(MouseEvent e) {

        }

        /**
         * The pressed flag drives the selected colors and, in CloseButton, the one-pixel shift of
         * the mark.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            mousepressed = true;

            setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand.selected" ) );

            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            mousepressed = false;

            setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand" ) );

            repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            mousein = true;

            // Re-entering with the button still held keeps the selected hand cursor.
            if ( !mousepressed ) setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand" ) );
            else setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand.selected" ) );

            repaint();
        }

        /**
         * Leaving clears the rollover state so the next paint uses the normal colors.
         */
        @Override
        public void mouseExited(MouseEvent e) {
            mousein = false;

            repaint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {

        }

        /**
         * Motion over the label keeps mousein true and the hand cursor in step with the pressed
         * state.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if ( !mousepressed ) setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand" ) );
            else setCursor( FlatGUI.lookDesign.getCursor( "cursor.hand.selected" ) );

            mousein = true;

            repaint();
        }
    }

    /**
     * Draws an X mark and disposes the dialog when a press is released over it.
     */
    private class CloseButton extends GenericButton {
        public CloseButton( FlatDialog flatFrame ) {
            super( flatFrame );
        }

        /**
         * Fills the whole label with the chosen background, then draws two 8-pixel diagonals
         * through its center with a 2-pixel stroke. For a 40-by-30 label the center is (20, 15),
         * and the lines run from (16, 11) to (24, 19) and from (24, 11) to (16, 19).
         */
        @Override
        protected void paintComponent(Graphics g) {
            // Skips painting while the label is hidden or not on screen.
            if ( !isVisible() || !isShowing() ) return;

            colors();

            Graphics2D g2 = (Graphics2D) g;

            g2.setBackground( colorBackground );
            g2.clearRect( 0, 0, getWidth(), getHeight() );
            g2.setColor( colorForeground );
            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB );
            g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setStroke( new BasicStroke( 2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL ) );

            float centerx = getWidth() / 2.0f;
            float centery = getHeight() / 2.0f;

            // The translation comes after the background fill, so only the mark moves one pixel
            // right and down, not the cleared area.
            if ( mousepressed ) g2.translate( 1, 1 );

            Line2D.Float line;

            line = new Line2D.Float( centerx - 4, centery - 4, centerx + 4, centery + 4 );

            g2.draw( line );

            line = new Line2D.Float( centerx + 4, centery - 4, centerx - 4, centery + 4 );

            g2.draw( line );
        }

        /**
         * Priority order: an inactive window uses the disabled colors whatever the pointer does,
         * then pressed, then rollover, then the label's own foreground and background as set in
         * revalidate.
         */
        protected void colors() {
            if ( !active ) {
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            } else if ( mousepressed ) {
                colorBackground = look.closeBackgroundSelected;
                colorForeground = look.closeForegroundSelected;
            }
            else if ( mousein ) {
                colorBackground = look.closeBackgroundRollover;
                colorForeground = look.closeForegroundRollover;
            } else {
                colorBackground = getBackground();
                colorForeground = getForeground();
            }
        }

        /**
         * Disposing only when the pointer is still over the mark lets the user back out by
         * dragging off before release. returnValue is not touched, so showDialog returns its
         * initial 2.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased( e );

            if ( mousein ) flatFrame.window.dispose();
        }
    }

    /**
     * Paints the dialog's title centered in the bar and moves the whole dialog when dragged.
     */
    private class Title extends GenericButton {
        /**
         * Starts empty, so a dialog built without a title paints no text.
         */
        private String title = "";
        private Point mouseLocationOnScreen = null;
        private Point location = null;

        public Title( FlatDialog flatFrame ) {
            super( flatFrame );
        }

        public void setTitle( String title ) {
            this.title = title;
        }

        /**
         * Centers the text horizontally from its measured width: a 120-pixel title in a 300-pixel
         * label starts at x = (300 − 120) / 2 = 90, and the baseline comes from
         * FlatGUI.getBaselineText for the label's height.
         */
        @Override
        protected void paintComponent(Graphics g) {
            if ( !isVisible() || !isShowing() ) return;

            colors();

            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            g2.setBackground( colorBackground );
            g2.clearRect( 0, 0, getWidth(), getHeight() );
            g2.setColor( colorForeground );

            g2.setFont( getFont() );

            FontMetrics metrics = g2.getFontMetrics();
            float centerx = ( -metrics.stringWidth( title ) + getWidth() ) / 2.0f;
            float centery = FlatGUI.getBaselineText( metrics, getHeight() );

            g2.setColor( colorForeground );
            g2.drawString( title, centerx, centery );
        }

        /**
         * Same priority as the close mark's colors, using the title's theme colors.
         */
        protected void colors() {
            if ( !active ) {
                colorBackground = backgroundDisabled;
                colorForeground = foregroundDisabled;
            } else if ( mousepressed ) {
                colorBackground = look.titleBackgroundSelected;
                colorForeground = look.titleForegroundSelected;
            }
            else if ( mousein ) {
                colorBackground = look.titleBackgroundRollover;
                colorForeground = look.titleForegroundRollover;
            } else {
                colorBackground = getBackground();
                colorForeground = getForeground();
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {

        }

        /**
         * Saves the pointer's screen position and the dialog's location; mouseDragged offsets from
         * this pair.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed( e );

            mouseLocationOnScreen = e.getLocationOnScreen();
            // The location is read from the dialog, not from the label, because the whole window
            // is what moves.
            location = flatFrame.window.getLocation();
        }

        /**
         * Moves the dialog by the pointer's offset since the press: pressed at screen (500, 300)
         * with the dialog at (200, 100), a drag to (530, 290) places it at (230, 90). Screen
         * coordinates are used because the label moves with the window, so its local coordinates
         * would shift under the pointer.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            // Calling the base press handler keeps the pressed flag, selected cursor and repaint
            // in effect during the drag without resetting the start point, which only this class's
            // own mousePressed records.
            super.mousePressed( e );

            Point P1 = mouseLocationOnScreen;
            Point P2 = e.getLocationOnScreen();
            int x = location.x;
            int y = location.y;
            int dx = (int) ( P2.getX() - P1.getX() );
            int dy = (int) ( P2.getY() - P1.getY() );

            flatFrame.window.setLocation( x + dx, y + dy );
        }
    }
}
