/*
 * Shows a scrolling, coloured log of traces, notes and arbitrary objects in a read-only text pane,
 * with View, Copy, Clear and Autoscroll buttons that are put into the window's menu while the
 * panel is selected. Producers call addTrace from any thread, which only queues the object under a
 * mutex. A timer started in initialise calls reload every second on its own thread; reload drains
 * the queue and formats each entry into a string with ANSI colour escapes. newLine then splits
 * that string on the escapes, recolours the shared style for each piece and trims the document to
 * the line limit.
 */
package art.servers.gui.components;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.transactions.traces.Note;
import art.library.model.transactions.traces.Trace;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/***********************************************************************
 * This panel can be used to display some ID/message log.
 ***********************************************************************/
public class PanelTraces extends PanelGeneric {

    // ANSI escape code attributes and colours.

    public static final int SCREEN_RESET = 0;
    /**
     * Attribute codes passed as the first argument of color(int, int, int); they are written
     * verbatim, so only single-digit codes keep each escape at the 10 bytes nextMessage expects.
     */
    public static final int SCREEN_BRIGHT = 1;
    public static final int SCREEN_DIM = 2;
    public static final int SCREEN_BLINK = 3;
    public static final int SCREEN_UNDERLINE = 4;
    public static final int SCREEN_REVERSE = 7;
    public static final int SCREEN_HIDDEN = 8;

    /**
     * Colour indexes; color(int, int, int) writes them as 30 + index for foreground and 40 + index
     * for background, and Message.color maps each index back to a Color.
     */
    public static final int SCREEN_BLACK = 0;
    public static final int SCREEN_RED = 1;
    public static final int SCREEN_GREEN = 2;
    public static final int SCREEN_YELLOW = 3;
    public static final int SCREEN_BLUE = 4;
    public static final int SCREEN_MAGENTA = 5;
    public static final int SCREEN_CYAN = 6;
    public static final int SCREEN_WHITE = 7;

    /**
     * Dark grey used both as the pane background and for SCREEN_BLACK, so "black" text and
     * background blend with the pane.
     */
    protected Color myblack = new Color(35, 35, 35);
    protected FlatScrollPane scrollPane = new FlatScrollPane();
    protected DefaultStyledDocument document = new DefaultStyledDocument();
    protected JTextPane textpane = new JTextPane(document);
    protected StyleContext context = new StyleContext();
    /**
     * Single mutable style shared by every insert: newLine overwrites its colours per segment, so
     * a segment without its own colours inherits those of the previous one, even across calls.
     */
    protected Style style = context.getStyle(StyleContext.DEFAULT_STYLE);

    /**
     * Starts true to match buttonAutoscroll, which initialise creates already selected.
     */
    protected boolean autoscroll = true;

    /**
     * Maximum number of paragraphs kept in the document; zero or negative disables trimming in
     * newLine.
     */
    protected int totalLines = 1000;

    /**
     * Created in initialise and handed to the window by selection and deselection rather than
     * being added to this panel.
     */
    protected FlatToggleButton buttonView = null;
    protected FlatButton buttonCopy = null;
    protected FlatButton buttonTrash = null;
    protected FlatToggleButton buttonAutoscroll = null;

    /**
     * Used only by selection and deselection; if it is null, both calls fail inside their try
     * blocks and are ignored.
     */
    protected FlatWindow window = null;

    /**
     * Pending entries not yet rendered; addTrace appends and reload empties it, both under the
     * mutex, since they run on different threads.
     */
    protected List<Object> traces = new ArrayList<>();
    protected Mutex mutex = new Mutex();

    /*******************************************************************
     * Main constructor.
     *
     * @param nwindow         parent frame
     * @param ntotalLines     maximum number of lines 
     *******************************************************************/
    public PanelTraces(FlatWindow nwindow, int ntotalLines) {
        // Sets the fields before initialise, which starts the timer that reads them.
        super();
        window = nwindow;
        totalLines = ntotalLines;
        initialise();
    }

    /*******************************************************************
     * Main constructor. By default a maximum of 1000 lines is set.
     *******************************************************************/
    public PanelTraces(FlatWindow nwindow) {
        // totalLines keeps its field value of 1000.
        super();
        window = nwindow;
        initialise();
    }

    /*******************************************************************
     * On selection method.
     *******************************************************************/
    @Override
    public void selection() {
        // Any exception, such as a null window, is swallowed, so selection never fails for the
        // caller.
        try {
            window.addButtonSeparator();
            window.addButtonMenu(buttonView);
            window.addButtonMenu(buttonCopy);
            window.addButtonMenu(buttonTrash);
            window.addButtonMenu(buttonAutoscroll);
        } catch (Exception e) {
        }
    }

    /*******************************************************************
     * On deselection method.
     *******************************************************************/
    @Override
    public void deselection() {
        // Removes the four buttons added by selection; the separator added there is not removed
        // here.
        try {
            window.removeComponentMenu(buttonView);
            window.removeComponentMenu(buttonCopy);
            window.removeComponentMenu(buttonTrash);
            window.removeComponentMenu(buttonAutoscroll);
        } catch (Exception e) {
        }
    }

    /*******************************************************************
     * Initialisation of the panel.
     *******************************************************************/
    protected void initialise() {
        // Each button's label comes from Shared.getMessage, and its width from that text's
        // rendered width, so the menu buttons size to their labels.
        buttonView = new FlatToggleButton(Shared.getMessage("&View"));
        buttonView.setIcon(Resources.getResourceURL("data/art.library.server/icons/24x24/list.png"));
        buttonView.setPreferredSize(new Dimension(buttonView.getStringWidth(), 0));
        buttonView.setPreferredSize(new Dimension(buttonView.getStringWidth(), 0));
        buttonView.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                view(buttonView.isSelected());
            }
        });
        
        buttonCopy = new FlatButton(Shared.getMessage("&Copy"));
        buttonCopy.setIcon(Resources.getResourceURL("data/art.library.server/icons/24x24/copy.png"));
        buttonCopy.setPreferredSize(new Dimension(buttonCopy.getStringWidth(), 0));
        buttonCopy.setPreferredSize(new Dimension(buttonCopy.getStringWidth(), 0));
        buttonCopy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        
        buttonTrash = new FlatButton(Shared.getMessage("Clea&r"));
        buttonTrash.setIcon(Resources.getResourceURL("data/art.library.server/icons/24x24/clear.png"));
        buttonTrash.setPreferredSize(new Dimension(buttonTrash.getStringWidth(), 0));
        buttonTrash.setPreferredSize(new Dimension(buttonTrash.getStringWidth(), 0));
        buttonTrash.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clear();
            }
        });
        
        buttonAutoscroll = new FlatToggleButton(Shared.getMessage("&Autoscroll"));
        buttonAutoscroll.setSelected(true);
        buttonAutoscroll.setIcon(Resources.getResourceURL("data/art.library.server/icons/24x24/escalator-down.png"));
        buttonAutoscroll.setPreferredSize(new Dimension(buttonAutoscroll.getStringWidth(), 0));
        buttonAutoscroll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                autoscroll(buttonAutoscroll.isSelected());
            }
        });

        // Creating the main panel components

        document = new DefaultStyledDocument();
        // Read-only, so the log changes only through newLine and clear.
        textpane = new JTextPane(document);
        textpane.setEditable(false);
        textpane.setEditable(false);
        textpane.setBackground(myblack);
        textpane.setMargin(new Insets(10, 10, 10, 10));
        
        // The spacing, font and colours set here become the starting point that newLine's
        // per-segment colour changes modify.
        StyleConstants.setSpaceAbove(style, 10f);
        StyleConstants.setSpaceBelow(style, 10f);
        StyleConstants.setFontSize(style, 12);
        StyleConstants.setFontFamily(style, "Monospaced");
        StyleConstants.setForeground(style, Color.white);
        StyleConstants.setBackground(style, myblack);

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getViewport().setBackground(Color.black);
        scrollPane.getViewport().add(textpane);

        // Background of this panel itself, seen while the scroll pane is hidden.
        getLook().background = FlatGUI.lookDesign.getColor("button.color.rollover.background");

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        // Hidden until the View toggle is pressed; traces still accumulate in the document while
        // it is hidden, because the timer runs regardless.
        scrollPane.setVisible(false);

        // Starting the automated acquirement of the log

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                reload();
            }
        };

        // java.util.Timer runs reload on its own background thread, not the Swing event thread,
        // first immediately and then every 1000 ms.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    /*******************************************************************
     * Add a trace object to the log panel.
     *
     * @param object to add
     *******************************************************************/
    public void addTrace(Object object) {
        // Only queues the object, so callers never wait on document updates; the entry appears
        // within about a second, at the next timer tick.
        mutex.lockWrite();
        traces.add(object);
        mutex.releaseWrite();
    }

    /*******************************************************************
     * Writes the pending traces into the text panel.
     *******************************************************************/
    @Override
    public void reload() {
        // Exceptions are swallowed; entries already moved to localtraces are no longer in traces
        // either way.
        try {
            List<Object> localtraces = new ArrayList<>();
            // Copies and clears the queue under the lock, then formats outside it, so addTrace
            // callers are blocked only for the copy.
            mutex.lockWrite();
            localtraces.addAll(traces);
            traces.clear();
            mutex.releaseWrite();

            // Pattern text is looked up through Shared.getMessage; a new formatter per call keeps
            // SimpleDateFormat, which is not thread-safe, local to this run.
            SimpleDateFormat dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss.SSS"));
            String result;

            for (Object object : localtraces) {
                result = "";

                // Trace entries render as a timestamp line followed by a brace-delimited block
                // listing each non-null field as "   Label : value".
                if (object instanceof Trace) {

                    Trace trace = (Trace) object;
                    // Leading escape in white on black; every formatted string starts with one,
                    // which lets nextMessage split from byte 0.
                    result += color(SCREEN_RESET, SCREEN_WHITE, SCREEN_BLACK);

                    result += dateFormat.format(trace.timestamp) + "\n";
                    // Type 0 is white, 1 cyan, 2 yellow and 3 red; any other type adds no escape,
                    // so the block continues in the white set before the timestamp.
                    switch (trace.type) {
                        case 0:
                            result += color(SCREEN_RESET, SCREEN_WHITE, SCREEN_BLACK);
                            break;
                        case 1:
                            result += color(SCREEN_RESET, SCREEN_CYAN, SCREEN_BLACK);
                            break;
                        case 2:
                            result += color(SCREEN_RESET, SCREEN_YELLOW, SCREEN_BLACK);
                            break;
                        case 3:
                            result += color(SCREEN_RESET, SCREEN_RED, SCREEN_BLACK);
                            break;
                    }

                    // Each embedded newline starts a new paragraph in the document, so one trace
                    // uses several of the totalLines allowed.
                    result += "{\n";
                    if (trace.sourceComputer != null) {
                        result += "   " + Shared.getMessage("Source") + " : " + trace.sourceComputer + "\n";
                    }
                    if (trace.username != null) {
                        result += "   " + Shared.getMessage("Username") + " : " + trace.username + "\n";
                    }
                    if (trace.profile != null) {
                        result += "   " + Shared.getMessage("Profile") + " : " + trace.profile + "\n";
                    }
                    if (trace.service != null) {
                        result += "   " + Shared.getMessage("Service") + " : " + trace.service + "\n";
                    }
                    if (trace.action != null) {
                        result += "   " + Shared.getMessage("Action") + " : " + trace.action + "\n";
                    }
                    if (trace.resource != null) {
                        result += "   " + Shared.getMessage("Resource") + " : " + trace.resource + "\n";
                    }
                    if (trace.result != null) {
                        result += "   " + Shared.getMessage("Result") + " : " + trace.result + "\n";
                    }
                    if (trace.stack != null) {
                        result += "   " + Shared.getMessage("Stack") + " : " + trace.stack + "\n";
                    }
                    // newLine adds one more newline after this one, leaving a blank line between
                    // trace blocks.
                    result += "}\n";

                    newLine(result);

                } else if (object instanceof Note) {
                    // Notes take one line: timestamp and " : " in white, then the message in the
                    // colour chosen by note.type, using the same mapping as traces.
                    Note note = (Note) object;
                    result += color(SCREEN_RESET, SCREEN_WHITE, SCREEN_BLACK);
                    result += dateFormat.format(note.timestamp) + " : ";

                    switch (note.type) {
                        case 0:
                            result += color(SCREEN_RESET, SCREEN_WHITE, SCREEN_BLACK);
                            break;
                        case 1:
                            result += color(SCREEN_RESET, SCREEN_CYAN, SCREEN_BLACK);
                            break;
                        case 2:
                            result += color(SCREEN_RESET, SCREEN_YELLOW, SCREEN_BLACK);
                            break;
                        case 3:
                            result += color(SCREEN_RESET, SCREEN_RED, SCREEN_BLACK);
                            break;
                    }

                    result += note.message;

                    newLine(result);
                } else {
                    // Any other object is stamped with the current time rather than a time of its
                    // own, and its trimmed toString is shown in cyan.
                    result += color(SCREEN_RESET, SCREEN_WHITE, SCREEN_BLACK);
                    result += dateFormat.format(System.currentTimeMillis()) + " : ";
                    result += color(SCREEN_RESET, SCREEN_CYAN, SCREEN_BLACK);
                    result += object.toString().trim();
                    newLine(result);
                }
            }
        } catch (Exception e) {
        }
    }

    /*******************************************************************
     * View mode setter.
     *
     * @param value true to show the log, false to hide it
     *******************************************************************/
    public void view(boolean value) {
        // Only hides or shows the scroll pane; the document keeps receiving lines either way.
        scrollPane.setVisible(value);
    }

    /*******************************************************************
     * Autoscroll setter.
     *
     * @param value true to follow the event line, false otherwise
     *******************************************************************/
    public void autoscroll(boolean value) {
        autoscroll = value;
    }

    /*******************************************************************
     * This method copies the content of the trace panel to the clipboard.
     *******************************************************************/
    public void copyToClipboard() {
        try {
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Copies the plain text only; colours are held as style attributes, not escapes, so
            // none are copied.
            clpbrd.setContents(new StringSelection(textpane.getDocument().getText(0, textpane.getDocument().getLength())), null);
        } catch (Exception e) {
        }
    }

    /*******************************************************************
     * This method clears the panel.
     *******************************************************************/
    public void clear() {
        try {
            // Empties the document only; entries still in the queue appear at the next reload.
            document.remove(0, document.getLength());
        } catch (Exception e) {
        }
    }

    /*******************************************************************
     * This method appends a new line, applying its ANSI colour codes,
     * and drops the oldest lines beyond the maximum.
     *******************************************************************/
    public void newLine(String text) {
        try {
            // Splits the text into segments at each escape sequence, each carrying the colours
            // parsed from its escape.
            List<Message> lmessage = getMessages(text);

            for (Message message : lmessage) {
                // Null colours come from a segment without an escape; the style keeps its previous
                // colours in that case.
                if (message.foreground != null) {
                    StyleConstants.setForeground(style, message.foreground);
                }
                if (message.background != null) {
                    StyleConstants.setBackground(style, message.background);
                }
                // Every segment is appended at the end, so segment order in the document matches
                // byte order in the text.
                document.insertString(document.getLength(), message.text, style);
            }

            // Terminates the entry so the next call starts on a fresh paragraph.
            document.insertString(document.getLength(), "\n", style);

            // Moving the caret to the end scrolls the viewport to the newest line.
            if (autoscroll) {
                textpane.setCaretPosition(textpane.getDocument().getLength());
            }

            if (totalLines > 0) {
                Element root = textpane.getDocument().getDefaultRootElement();
                // Drops the oldest paragraphs until the count fits; for example, with totalLines
                // 1000 and 1003 paragraphs, three passes remove the first three.
                while (root.getElementCount() > totalLines) {
                    Element firstLine = root.getElement(0);
                    // The first paragraph starts at 0, so its end offset equals its length
                    // including its newline, and the whole line is removed.
                    textpane.getDocument().remove(firstLine.getStartOffset(), firstLine.getEndOffset());
                }
            }

        } catch (Exception e) {
        }
    }

    protected List getMessages(String text) {
        // Works on bytes from the platform default charset; segment text is decoded back with new
        // String using the same default.
        byte[] data = text.getBytes();
        List<Message> lmessage = new ArrayList<>();
        int position = 0;
        // nextMessage returns the byte index of the next escape, or -1 once the last segment is
        // stored.
        while (position >= 0) {
            position = nextMessage(data, position, lmessage);
        }
        return lmessage;
    }

    // Each escape sequence built by color(int, int, int) is 10 bytes long.
    protected int nextMessage(byte[] data, int position, List<Message> lmessage) {
        // Splits one segment starting at the first escape at or after position. For example, with
        // a Note string of escape, 26 bytes of "dd/MM/yyyy HH:mm:ss.SSS : ", escape, "msg", the
        // first call takes bytes 10 to 35 as text and returns 36. The next call takes "msg" and
        // returns -1.
        Message message;
        // An empty string yields no segments at all.
        if (0 < data.length) {
            // position1 is where the escape starts; position2 is searched only after its 10
            // control bytes, so the ESC itself is never found twice.
            int position1 = getCharacter(data, position, (byte) 27);
            int position2 = getCharacter(data, position1 + 10, (byte) 27);
            // No further escape means the segment runs to the end of the data.
            if (position2 == -1) {
                position2 = data.length;
            }
            // With no escape at all, the whole data becomes one segment with an empty control,
            // which Message leaves without colours.
            if (position1 == -1) {
                byte[] aux1 = new byte[0];
                message = new Message(new String(aux1), new String(data));
                lmessage.add(message);
                return -1;
            }
            // aux1 holds the 10 control bytes and aux2 the text up to the next escape; an escape
            // of another length would make these offsets wrong.
            byte[] aux1 = new byte[10];
            byte[] aux2 = new byte[position2 - position1 - 10];
            System.arraycopy(data, position1, aux1, 0, aux1.length);
            System.arraycopy(data, position1 + 10, aux2, 0, aux2.length);
            message = new Message(new String(aux1), new String(aux2));
            lmessage.add(message);
            // Reaching the end of the data stops the loop in getMessages.
            if (position2 == data.length) {
                return -1;
            }
            return position2;
        } else {
            return -1;
        }
    }

    /**
     * Linear scan for the first byte equal to character from position onward; a negative start or
     * no match gives -1.
     */
    protected int getCharacter(byte[] data, int position, byte character) {
        if (position < 0) {
            return -1;
        }
        for (int i = position; i < data.length; i++) {
            if (data[i] == character) {
                return i;
            }
        }
        return -1;
    }

    /*******************************************************************
     * Text segment with its colours.
     *******************************************************************/
    protected class Message {
        // Attributes

        public String text;
        /**
         * Null means "leave the style's colour unchanged" for newLine.
         */
        public Color foreground = null;
        public Color background = null;

        // Methods

        /**
         * Main constructor.
         *
         * @param control  escape sequence preceding the text
         * @param text     text
         */
        public Message(String control, String text) {
            this.text = text;
            // Only a 10-character control such as ESC[0;36;40m is parsed; anything else, including
            // the empty control from nextMessage, leaves both colours null.
            if (control.length() == 10) {
                // Characters 4 to 5 hold the foreground code and 7 to 8 the background code; for
                // ESC[0;36;40m that is 36 - 30 = 6, cyan, and 40 - 40 = 0, black.
                foreground = color(Integer.parseInt(control.substring(4, 6)) - 30);
                background = color(Integer.parseInt(control.substring(7, 9)) - 40);
            }
        }

        /**
         * Maps a colour index to its Color, using myblack rather than pure black for SCREEN_BLACK.
         */
        protected Color color(int color) {
            switch (color) {
                case SCREEN_BLACK:
                    return myblack;
                case SCREEN_RED:
                    return Color.red;
                case SCREEN_GREEN:
                    return Color.green;
                case SCREEN_YELLOW:
                    return Color.yellow;
                case SCREEN_BLUE:
                    return Color.blue;
                case SCREEN_MAGENTA:
                    return Color.magenta;
                case SCREEN_CYAN:
                    return Color.cyan;
                case SCREEN_WHITE:
                    return Color.white;
            }
            // Indexes outside 0 to 7 fall back to myblack.
            return myblack;
        }

    }

    /**
     * Builds the ANSI escape sequence to use.
     * 
     * @param attributes Attribute
     * @param foreground : Foreground color
     * @param background : Background color
     * @return the escape sequence
     */
    protected static String color(int attributes, int foreground, int background) {
        // For example, color(SCREEN_RESET, SCREEN_CYAN, SCREEN_BLACK) gives ESC[0;36;40m, 10
        // characters as Message and nextMessage assume, as long as attributes is a single digit
        // and both colours are between 0 and 7.
        return "\u001B[" + attributes + ";" + (foreground + 30) + ";" + (background + 40) + "m";
    }

}
