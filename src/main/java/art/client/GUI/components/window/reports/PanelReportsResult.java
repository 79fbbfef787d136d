/*
 * Shows the outcome of one report request: a progress bar while the request runs, then a PDF
 * viewer or a save-file button, with the filter criteria listed underneath, or an error icon and
 * message if it failed. The constructor builds the progress view and starts two background
 * threads. One thread polls the server's report tasks and updates the bar. The other fetches the
 * report, stores the bytes and failure state in fields, and sets reportReceived to stop the
 * poller. It then swaps the progress view for the result view on the event thread. The panel
 * ignores the generic ArticPanel hooks.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesReports;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatProgressBar;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.interop.InteropParameter;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.report.ReportTask;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class PanelReportsResult extends ArticPanel{
    private final String identifier;
    private FlatToast toast = new FlatToast();
    private JLabel errorIcon;
    private boolean hasError;
    private Device device;
    private FlatPanel panelResults;
    private String format;
    /**
     * Raw report bytes, taken from the first value of the response; saveFileAs writes exactly
     * these bytes.
     */
    public byte[] data;
    public Map<String,String> filterCriteria;
    private FlatTableInput tableCriteriaLeft;
    private FlatTableInput tableCriteriaRight;
    private int heightTableCritera;
    private FlatPanel panelFilterCriteria;
    private String messageError;
    private FlatButton buttonSaveFile;
    /**
     * Set by the fetch thread in its finally block and read by the polling loop, which stops once
     * it is true.
     */
    private boolean reportReceived=false;
    private Runnable runnableUpdateProgressBarValue;
    /**
     * The order of calls is required: initProgressBar must create runnableUpdateProgressBarValue
     * before getReport starts it, and initialise must create panelResults and buttonSaveFile
     * before setResultsData can fill them.
     */
    public PanelReportsResult(Device device, List<InteropParameter> lparams, String format,Map<String,String> filterCriteria){
        this.device = device;
        hasError = false;
        this.format = format;
        this.filterCriteria = filterCriteria;
        // Takes the value of the first "idreport" parameter found; if there is none, the
        // identifier stays null and the poller only sets the bar to 50 instead of tracking a task.
        this.identifier = lparams.stream().filter(param -> param.getName().equals("idreport")).map(param -> param.getValue().toString()).findAny().orElse(null);
        initProgressBar();
        initialise();
        getReport(device, lparams);
    }

    private void initProgressBar() {
        FlatPanel panelProgressBar = new FlatPanel();
        FlatLabel labelState = new FlatLabel("");
        labelState.getLook().font = new Font(labelState.getLook().font.getName(), Font.BOLD, 15);
        labelState.getLook().margin = new Insets(0, 0, 5, 0);
        labelState.getLook().colorForeground = new Color(164, 194, 238);
        labelState.getLook().horizontalAlignment = SwingConstants.LEFT;

        FlatProgressBar progressBarReportRequest = new FlatProgressBar();
        progressBarReportRequest.setStringPainted(true);
        progressBarReportRequest.setMinimum(0);
        progressBarReportRequest.setMaximum(100);

        // Polls the report task progress until the report arrives or the panel leaves its window
        runnableUpdateProgressBarValue = () -> {
            // Gives the panel time to be placed in a window first, because the loop below ends as
            // soon as the bar has no window ancestor.
            ArticSwingUtils.waitTo(() -> SwingUtilities.getWindowAncestor(progressBarReportRequest) != null, 5000);
            if(identifier == null) {
                progressBarReportRequest.setValue(50);
                return;
            }
            boolean existsTask = false;
            // Ends when the report arrives or the bar leaves its window; hideProgressBar removes
            // the bar from the panel, which also ends the loop.
            while(SwingUtilities.getWindowAncestor(progressBarReportRequest) != null && !reportReceived) {
                long startTimestamp = System.currentTimeMillis();

                try {
                    // A task matches when its idReport contains the identifier, so one partial
                    // match is enough.
                    Optional<ReportTask> reportTaskOpt = Stream.of(InvokesReports.getReportTasks()).filter(task -> task.idReport.contains(identifier)).findAny();
                    if(reportTaskOpt.isPresent()) {
                        existsTask = true;
                        // A finished task stops polling; the bar keeps its last value until the
                        // result replaces it.
                        if(reportTaskOpt.get().progress >= 100.f) return;
                        ReportTask reportTask = reportTaskOpt.get();
                        SwingUtilities.invokeLater(() -> {
                            labelState.setText(getFormattedStateText(labelState.getText(), reportTask.state));
                            progressBarReportRequest.setValue((int)reportTask.progress);
                        });
                    } else if(existsTask) return;

                    // Re-runs the resize listener so the label's bounds follow its new preferred
                    // width once its text changes.
                    SwingUtilities.invokeLater(() -> Stream.of(panelProgressBar.getComponentListeners()).forEach(listener -> listener.componentResized(new ComponentEvent(panelProgressBar, 0))));
                } catch (Exception e) {
                    Logger.getLogger(PanelReportsResult.class.getName()).log(Level.WARNING, null, e);
                }
                // Subtracts the time spent on the request, keeping roughly one poll every 500 ms;
                // a 120 ms request leads to a 380 ms sleep.
                ArticSwingUtils.sleep(500 - (System.currentTimeMillis() - startTimestamp));
            }
        };

        panelProgressBar.setLayout(new BorderLayout());
        panelProgressBar.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Centres the bar at half the panel width with the label inset on top of it; for
                // an 800x400 panel this gives x=200, y=(400-32)/2=184, w=400, and the label at
                // (208, 185).
                FlatPanel panel = (FlatPanel) e.getSource();
                int x = panel.getWidth() / 4;
                int y = (panel.getHeight() - 32) / 2;
                int w = panel.getWidth() / 2;
                int h = 30;
                labelState.setBounds(x + 8, y + 1, labelState.getPreferredSize().width, h);
                progressBarReportRequest.setBounds(x, y, w, h);
                panel.repaint();
                labelState.repaint();
            }
        });

        // A null layout keeps the bounds that the resize listener sets by hand.
        panelProgressBar.setLayout(null);

        panelProgressBar.add(labelState);
        panelProgressBar.add(progressBarReportRequest);

        panelProgressBar.revalidate();
        panelProgressBar.repaint();

        this.setLayout(new BorderLayout());
        this.add(panelProgressBar, BorderLayout.CENTER);
    }

    /**
     * Removes every child, including the progress panel, so showData starts from an empty panel.
     */
    private void hideProgressBar() {
        this.removeAll();
        this.revalidate();
    }

    /**
     * On failure, shows the error icon centred above the message in a grid; otherwise puts the
     * results in the centre and the criteria strip along the bottom.
     */
    private void showData() {
        if (hasError) {
            this.removeAll();
            this.setLayout(new GridBagLayout());

            JLabel labelError = new JLabel(messageError);
            labelError.setFont(new Font("Tahoma", Font.BOLD, 14));
            labelError.revalidate();
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            this.add(errorIcon, c);
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.insets = new Insets(20, 0, 0, 0);
            this.add(labelError, c);
        } else {
            this.setLayout(new BorderLayout());
            this.add(panelResults, BorderLayout.CENTER);
            this.add(panelFilterCriteria, BorderLayout.SOUTH);
        }
        this.revalidate();
        this.repaint();
    }

    public void initialise() {
        errorIcon = new JLabel(new ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png")));
        panelResults = new FlatPanel();
        panelResults.setLayout(new BorderLayout());
        // A zero preferred size lets BorderLayout give the result area whatever room the criteria
        // strip leaves.
        panelResults.setPreferredSize(new Dimension(0,0));
        panelResults.setRaisedBorder(0, 0, 1, 0);
        panelFilterCriteria = new FlatPanel();
        FlatPanel panelLeft = new FlatPanel();
        tableCriteriaLeft = new FlatTableInput(120);
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(tableCriteriaLeft.getScrollPane(), BorderLayout.CENTER);
        panelLeft.setRaisedBorder(0, 0, 0, 1);
        FlatPanel panelRight = new FlatPanel();
        tableCriteriaRight = new FlatTableInput(120);
        panelRight.setLayout(new BorderLayout());
        panelRight.add(tableCriteriaRight.getScrollPane(), BorderLayout.CENTER);
        buttonSaveFile = new FlatButton(Shared.getMessage("Save file"));
        buttonSaveFile.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSaveFile.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonSaveFile.setPreferredSize(new Dimension(250,30));
        // The tables are filled before their heights are read below, so the measured height
        // includes every criteria row.
        fillTableCriteria(filterCriteria);
        panelFilterCriteria.setLayout(new GridLayout(1,2));
        // The strip takes the height of the taller table, so neither table is cut off when the
        // entries split unevenly.
        heightTableCritera = Math.max(tableCriteriaLeft.getDimensionHeight(), tableCriteriaRight.getDimensionHeight());
        panelFilterCriteria.setPreferredSize(new Dimension(0,heightTableCritera));
        panelFilterCriteria.add(panelLeft);
        panelFilterCriteria.add(panelRight);
    }
    /**
     * Spreads the entries over two columns in map iteration order: the first, third and later odd
     * entries go left, the even ones right. Each row label is the translated key.
     */
    private void fillTableCriteria(Map<String,String> filterCriteria){
        try {
            boolean left = true;
            for (Map.Entry<String, String> entry : filterCriteria.entrySet()) {
                if(left) {
                    tableCriteriaLeft.addTextField(Shared.getMessage(entry.getKey()), 22);
                    tableCriteriaLeft.setValue(Shared.getMessage(entry.getKey()), entry.getValue());
                    left = false;
                }else{
                    tableCriteriaRight.addTextField(Shared.getMessage(entry.getKey()), 22);
                    tableCriteriaRight.setValue(Shared.getMessage(entry.getKey()), entry.getValue());
                    left = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Capitalises only the first letter and translates the result, then alternates the trailing
     * dots to animate the label. With "RUNNING" and empty current text it gives "Running..."; the
     * next call sees "..." and gives "Running..", and the call after that gives "Running..."
     * again.
     */
    private String getFormattedStateText(String currentText, String newText) {
        // A null or empty state keeps the current text unchanged.
        if(newText == null || newText.length() < 1) return currentText;
        String formattedText = Shared.getMessage(newText.substring(0, 1) + newText.toLowerCase().substring(1));
        return currentText.contains("...") ? formattedText + ".." : formattedText + "..." ;
    }

    public void getReport(Device device, List<InteropParameter> lparams) {
        // The progress poller starts before the request so the bar moves while the blocking call
        // below runs.
        new Thread(runnableUpdateProgressBarValue).start();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
                Thread.currentThread().setName("Processing - getReports - " + LocalTime.now().format(dtf));
                InteropParameter[] params = lparams.stream().toArray(InteropParameter[]::new);
                InteropResponse response = InvokesReports.getReport(device, params);
                // Three outcomes: values present fill the result view; an empty value array means
                // "No data recived"; a null response or null value means "Error in the request".
                if(response != null && response.getValue() != null && response.getValue().length > 0) {
                    setResultsData(Arrays.asList(response.getValue()));
                } else if (response != null && response.getValue() != null) {
                    if(response.getValue().length == 0) {
                        this.hasError = true;
                        this.messageError = Shared.getMessage("No data recived") + ".";
                    }
                } else {
                    this.hasError = true;
                    this.messageError = Shared.getMessage("Error in the request") + ".";
                }
            } catch (Exception ex) {
                // A non-empty exception message is passed through translation; otherwise the
                // exception's own text is shown.
                if (ex.getMessage() != null && ex.getMessage().length() > 0) this.messageError = Shared.getMessage(ex.getMessage());
                else this.messageError = ex.toString();
                this.hasError = true;
            } finally {
                // Runs on success and on failure alike, so the poller always stops and the
                // progress view is always replaced.
                this.reportReceived = true;
                executor.shutdown();
                // Swing components are only swapped on the event thread, and hideProgressBar must
                // run before showData adds the new content.
                SwingUtilities.invokeLater(() -> {
                    hideProgressBar();
                    showData();
                });
            }
        });

    }

    /**
     * Only the first value is used, cast to bytes. PDF data opens in an embedded ICEpdf viewer.
     * Any other format gets an empty area plus the save button, and only this branch wires the
     * button through saveFile.
     */
    public void setResultsData(List<Object> results){
        data = (byte[]) results.get(0);
        panelResults.removeAll();
        if (format.equalsIgnoreCase("pdf")) {
            SwingController swingController = new SwingController();
            SwingViewBuilder factory = new SwingViewBuilder(swingController);
            JPanel viewerComponentPanel = factory.buildViewerPanel();
            swingController.getDocumentViewController().setAnnotationCallback(new MyAnnotationCallback(swingController.getDocumentViewController()));
            // Opens the document straight from the byte array, from offset 0 over the whole
            // length, without a temporary file.
            swingController.openDocument(data, 0, data.length, "", null);
            panelResults.add(viewerComponentPanel,BorderLayout.CENTER);
            panelResults.revalidate();
            panelResults.repaint();
        }else{
            panelResults.setLayout(new BorderLayout());
            panelResults.add(ArticSwingUtils.getPanelWithBorders(new FlatPanel(), ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
            panelResults.add(ArticSwingUtils.getPanelWithBorders(buttonSaveFile, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);
            saveFile();
        }

    }



    /**
     * Maps the format to a file extension and filter label for the save dialog; an unknown format
     * shows an error toast and leaves the button without a listener.
     */
    public void saveFile(){
        ActionListener listener = null;
        if(format.equalsIgnoreCase("pdf")) listener = evt -> saveFileAs("pdf", "PDF files");
        else if(format.equalsIgnoreCase("csv")) listener = evt -> saveFileAs("csv", "CSV files");
        else if(format.equalsIgnoreCase("xlsx")) listener = evt -> saveFileAs("xlsx", "Excel files");
        else toast.show(getWindow(this), Shared.getMessage("Unexpected format file") + ".", FlatToast.TOAST_ERROR);

        if(listener != null) {
            buttonSaveFile.addActionListener(listener);
            buttonSaveFile.setEnabled(true);
        }
    }

    /**
     * Suggests a name of the form "report_<device>_yyyy-MM-dd_HH_mm.<extension>" in the user's
     * home directory and writes the bytes to the path the user confirms. Cancelling the dialog
     * does nothing; an empty array shows an error toast instead of opening the dialog.
     */
    public void saveFileAs(String extension, String description){
        if(data.length > 0) {
            String fileName = Shared.getMessage("report") + "_" + device.toString() + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH_mm")) + "." + extension;
            FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter(Shared.getMessage(description), extension);
            JFileChooser jFileChooser = new JFileChooser();
            jFileChooser.setDialogTitle(Shared.getMessage("Save the file"));
            jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
            jFileChooser.setSelectedFile(new File(fileName));
            jFileChooser.addChoosableFileFilter(fileNameExtensionFilter);
            jFileChooser.setFileFilter(fileNameExtensionFilter);
            jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int userSelection = jFileChooser.showSaveDialog(this);
            if (userSelection == JFileChooser.APPROVE_OPTION) {
                try {
                    File fileToSave = jFileChooser.getSelectedFile();
                    Path file = Paths.get(fileToSave.getAbsolutePath());
                    if (Files.write(file, data) != null)
                        toast.show(getWindow(this), Shared.getMessage("File") + " " + file.getFileName() + " " + Shared.getMessage("saved correctly") + ".", FlatToast.TOAST_INFORMATION);
                } catch (IOException ex) {
                    Logger.getLogger(PanelReportsResult.class.getName()).log(Level.SEVERE, null, ex);
                    toast.show(getWindow(this), Shared.getMessage("Error saving the file") + ".", FlatToast.TOAST_ERROR);
                }
            }
        }else toast.show(getWindow(this), Shared.getMessage("No data file to save") + ".", FlatToast.TOAST_ERROR);
    }


    /**
     * The ArticPanel hooks below have no behaviour here; the content depends only on the single
     * getReport run started by the constructor.
     */
    @Override
    public void reload() {

    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {

    }

    @Override
    public void print() {

    }

    @Override
    public void edit(boolean value) {

    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }
}
