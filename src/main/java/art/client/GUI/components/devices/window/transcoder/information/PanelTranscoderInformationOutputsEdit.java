/*
 * Edits one transcoder output in a two-row input table bound to the record's number and parameters
 * fields. reload binds the rows to the given record and shows its values, getRecord returns
 * whichever record is bound at the time, and clearRecord binds a new empty one. The table stays
 * read-only until edit(true) is called.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;

import java.awt.BorderLayout;

/**
 * The output being edited: its number and the parameters of its stream
 */
public class PanelTranscoderInformationOutputsEdit extends FlatPanel {

    private VideoTranscoderInformationOutput record = new VideoTranscoderInformationOutput();
    private FlatTableInput table = null;

    public PanelTranscoderInformationOutputsEdit() {
        initialise();
        // Called after initialise because reload writes into the table it creates.
        reload(record);
    }

    /**
     * Starts a new output
     */
    public void clearRecord() {
        reload(new VideoTranscoderInformationOutput());
    }

    public VideoTranscoderInformationOutput getRecord() {
        return record;
    }

    public void reload(VideoTranscoderInformationOutput record) {
        this.record = record;
        // setField finds each row by its translated label and binds it to the named field of the
        // record, so these labels must match the ones added in initialise.
        table.setField(Shared.getMessage("Number"), record, "number");
        table.setField(Shared.getMessage("Parameters"), record, "parameters");
        table.setValue(Shared.getMessage("Number"), record.number);
        table.setValue(Shared.getMessage("Parameters"), record.parameters);
        repaint();
    }

    public void edit(boolean value) {
        table.setEditable(value);
    }

    private void initialise() {
        table = new FlatTableInput(150);
        table.addTitle(Shared.getMessage("Output"), 22);
        // The number accepts values from 0 to 9999.
        table.addNumericTextField(Shared.getMessage("Number"), 0d, 9999d, 22);
        table.addTextField(Shared.getMessage("Parameters"), 22);
        table.setEditable(false);

        setLayout(new BorderLayout());
        add(table.getScrollPane(), BorderLayout.CENTER);
    }
}
