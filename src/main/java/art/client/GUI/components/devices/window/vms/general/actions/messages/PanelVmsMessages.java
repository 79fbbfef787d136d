package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGTLine;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardStaticText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The messages of a sign: the operator writes the lines of a message, drawn below them as the sign
 * will show them, and the metadata panel shows a tab for each macro of the message; Send sends the
 * message to the sign. A message with no text is the blank sign. It keeps the graphic of the message
 * being composed, whose macros the metadata panel describes.
 */
public class PanelVmsMessages extends PanelDeviceCommands {

    // the sign font, its letters (with the column between letters) and a line with the row between lines
    private static final String FONT = "Sign5x7";
    private static final int LETTER_WIDTH = 6, LETTER_HEIGHT = 7, LINE_HEIGHT = 9;

    private VMSGraphic vmsGraphic = null;
    private VmsGeneralCommandsMessage message = null;
    private FlatTableInput tableLines = null;
    private PanelMetadata panelMetadata = null;
    private JComponent board = null;

    public PanelVmsMessages(VmsGeneral vms, VmsGeneralCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(vms, commands, tableResults, flatTabbedPane);
        initialise();
    }

    public void setVmsGraphic(VMSGraphic vmsGraphic) {
        this.vmsGraphic = vmsGraphic;
    }

    @Override
    protected void initialise() {
        super.initialise();

        // a field for each line of the sign, as long as the line
        tableLines = new FlatTableInput(120);
        tableLines.addTitle(Shared.getMessage("Message"), 24);
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fillCommands();
            }

            public void removeUpdate(DocumentEvent e) {
                fillCommands();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        for (int i = 0; i < getLines().size(); i++) {
            tableLines.addTextField(getLineName(i), (short) getLines().get(i).length);
            ((JTextComponent) tableLines.getComponentValue(getLineName(i))).getDocument().addDocumentListener(listener);
        }
        tableLines.setEditable(true);

        board = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(Color.BLACK);
                g.fillRect(0, 0, getWidth(), getHeight());
                BufferedImage image = message.document.getBufferedImage();
                if (image != null) {
                    int scale = Math.max(1, Math.min(getWidth() / image.getWidth(), getHeight() / image.getHeight()));
                    g.drawImage(image, (getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2, image.getWidth() * scale, image.getHeight() * scale, null);
                }
            }
        };
        board.setPreferredSize(new Dimension(0, 160));

        panelMetadata = new PanelMetadata(this);

        FlatPanel panelMessage = new FlatPanel();
        panelMessage.setLayout(new BorderLayout());
        panelMessage.add(tableLines, BorderLayout.NORTH);
        panelMessage.add(board, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panelMessage, BorderLayout.NORTH);
        add(panelMetadata, BorderLayout.CENTER);
        fillCommands();
    }

    /**
     * The lines written become the message, with the macros already given to it
     */
    @Override
    public void fillCommands() {
        VmsGeneralCommandsMessage written = new VmsGeneralCommandsMessage();
        written.document = getDocument();
        if (message != null)
            written.document.macros = message.document.macros;
        message = written;
        ((VmsGeneralCommands) getDeviceCommands()).message = message;
        panelMetadata.setVmsGeneralCommandsMessage(message);
        panelMetadata.reload();
        board.repaint();
    }

    /**
     * A document of the sign's size with a text of the sign font for each line, centred, as the sign
     * shows it (cut to the line, in the colours of the sign)
     */
    private BoardDocument getDocument() {
        List<VmsGeneralInformationDGTLine> lline = getLines();
        BoardDocument document = new BoardDocument(lline.stream().mapToInt(line -> line.length).max().orElse(0) * LETTER_WIDTH, lline.size() * LINE_HEIGHT + 1);
        for (int i = 0; i < lline.size(); i++) {
            BoardStaticText text = BoardDocument.createStaticText(0, i * LINE_HEIGHT + 1, document.width, LETTER_HEIGHT, lline.get(i).length, Color.WHITE, Color.BLACK, FONT, 0);
            text.setText((String) tableLines.getValue(getLineName(i)));
            document.lobject.add(text);
        }
        return document.getDocument(((VmsGeneral) device).getDeviceInformation());
    }

    private List<VmsGeneralInformationDGTLine> getLines() {
        VmsGeneral vms = (VmsGeneral) device;
        return (vms.getDeviceInformation().dgt != null) ? vms.getDeviceInformation().dgt.lline : new ArrayList<>();
    }

    private static String getLineName(int index) {
        return Shared.getMessage("Line") + " " + (index + 1);
    }
}
