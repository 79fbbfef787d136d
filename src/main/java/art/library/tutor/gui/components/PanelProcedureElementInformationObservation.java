package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * This panel shows the observation information of a procedure. It has a text
 * area for the user to input the generic information for the observation. It
 * allows inserting and previewing images as well.
 */
public class PanelProcedureElementInformationObservation extends PanelProcedureElementInformation {

    //Observation element shown in the panel.
    private ProcedureElementInformationObservation element = null;
    //Text area with the genric information for the observation.
    private FlatTextArea areaMessage = null;
    //This button is used to upload a new image for the observation.
    private FlatButton buttonUploadImage;
    //Removes the selected image
    private FlatButton buttonRemoveImage;
    private FlatToast toast;
    //Label to show the image.
    private JLabel labelImage;
    //Used by the resizing component to avoid duplicated events.
    private boolean resizing = false;
    //Panel that contains the scale for the image.
    private FlatPanel panelScaleSlider;

    /**
     * Initialise the screen and loads the informaiton.
     *
     * @param element Observation element to show.
     * @param editing
     */
    public PanelProcedureElementInformationObservation(ProcedureElementInformationObservation element, boolean editing) {
        this.element = element;
        initialise();
        edit(editing);
        this.reload();
    }

    /**
     * Change the edition mode of the components.
     *
     * @param value
     */
    public void edit(boolean value) {
        areaMessage.setEditable(value);
        buttonUploadImage.setVisible(value);
        buttonRemoveImage.setVisible(value);
        panelScaleSlider.setVisible(value);
    }

    /**
     * Reload the information of the observation in the screen.
     */
    private void reload() {
        this.areaMessage.setText(this.element.message);
    }

    /**
     * Initialise the screen with the text area for the observation and the
     * panel with the images.
     */
    private void initialise() {
        toast = new FlatToast();
        this.areaMessage = new FlatTextArea();
        this.areaMessage.setField(this, "message");
        areaMessage.setEditable(false);
        
        this.setLayout(new BorderLayout());
        this.add(new FlatTitle(Shared.getMessage("Observation"), 24), BorderLayout.NORTH);
        this.add(ArticSwingUtils.getPanelWithBorders(areaMessage, ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        this.add(ArticSwingUtils.getPanelWithBorders(this.getPanelImages(), ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);
    }

    /**
     * Creates the component with the previewer for the images and the buttons to
     * manage the image.
     * @return 
     */
    private FlatPanel getPanelImages() {
        FlatPanel panel = new FlatPanel();
        
        FlatPanel panelImageScale = new FlatPanel();
        
        this.labelImage = new JLabel();
        labelImage.setHorizontalAlignment(JLabel.CENTER);
        panelScaleSlider = new FlatPanel();
        FlatSlider2 sliderScale = new FlatSlider2(1, 100);
        sliderScale.setValue(element.scale);
        sliderScale.flatSlider.addChangeListener(event -> {
            element.scale = sliderScale.getValue();
            repaintParent();
        });
        sliderScale.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
            }
        });
        sliderScale.setEditable(true);
        panelScaleSlider.setLayout(new BorderLayout());
        panelScaleSlider.add(ArticSwingUtils.getPanelWithBorders(new FlatLabel(Shared.getMessage("Scale")), ArticSwingUtils.Border.RIGHT), BorderLayout.WEST);
        panelScaleSlider.add(ArticSwingUtils.getPanelWithBorders(sliderScale, ArticSwingUtils.Border.LEFT), BorderLayout.CENTER);
        
        panelImageScale.setLayout(new BorderLayout());
        panelImageScale.add(ArticSwingUtils.getPanelWithBorders(labelImage, ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        panelImageScale.add(ArticSwingUtils.getPanelWithBorders(panelScaleSlider, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);
        
        FlatPanel gridButtons = new FlatPanel();
        this.buttonUploadImage = new FlatButton(Shared.getMessage("Upload image"));
        buttonUploadImage.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonUploadImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
        buttonUploadImage.addActionListener(this::uploadImageEvt);
        buttonUploadImage.setPreferredSize(new Dimension(0, 35));
        this.buttonRemoveImage = new FlatButton(Shared.getMessage("Remove image"));
        buttonRemoveImage.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveImage.addActionListener(this::removeImageEvt);
        buttonRemoveImage.setPreferredSize(new Dimension(0, 35));
        gridButtons.setLayout(new GridLayout(1, 2));
        gridButtons.add(ArticSwingUtils.getPanelWithBorders(buttonUploadImage, ArticSwingUtils.Border.RIGHT));
        gridButtons.add(ArticSwingUtils.getPanelWithBorders(buttonRemoveImage, ArticSwingUtils.Border.LEFT));
        panel.setLayout(new BorderLayout());

        panel.setPreferredSize(new Dimension(0, 500));
        panel.add(ArticSwingUtils.getPanelWithBorders(new FlatTitle(Shared.getMessage("Images"), 26), ArticSwingUtils.Border.BOTTOM), BorderLayout.NORTH);
        
        panel.add(ArticSwingUtils.getPanelWithBorders(panelImageScale,
                ArticSwingUtils.Border.TOP, ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
        panel.add(ArticSwingUtils.getPanelWithBorders(gridButtons, ArticSwingUtils.Border.TOP), BorderLayout.SOUTH);
        
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (resizing) {
                    return;
                }
                resizing = true;
                SwingUtilities.invokeLater(() -> {
                    reloadImage();
                    resizing = false;
                });
            }
        });
        this.reloadImage();        
        return panel;
    }

    /**
     * Changes the image of the selected observation element.
     */
    private void reloadImage() {
        if (getParent() != null) {
            super.repaintParent();
        }
        if (this.element.image == null) {
            labelImage.setIcon(null);
        } else {
            try {
                //Converts the image and changes the size based on the component.
                Image image = new ImageIcon(this.element.image).getImage();
                labelImage.setIcon(new ImageIcon(image.getScaledInstance(-1, Math.max(1, labelImage.getHeight()), java.awt.Image.SCALE_FAST)));
            } catch (Exception e) {
            }
        }
        buttonRemoveImage.setEnabled(this.element.image != null);
    }

    /**
     * Removes the image of the element.
     * @param evt 
     */
    private void removeImageEvt(ActionEvent evt) {
        ((JComponent) evt.getSource()).setEnabled(false);
        element.image = null;
        reloadImage();
    }

    /**
     * Upload a new image for the observation element. The file chooser only
     * shows files with suffixes readable by ImageIO.
     *
     * @param evt ActionEvent.
     */
    private void uploadImageEvt(java.awt.event.ActionEvent evt) {
        JFileChooser jfc = new JFileChooser(javax.swing.filechooser.FileSystemView.getFileSystemView().getHomeDirectory());
        FileFilter imageFilter = new FileNameExtensionFilter(
                "Image files", ImageIO.getReaderFileSuffixes());
        jfc.setFileFilter(imageFilter);

        int returnValue = jfc.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            try {
                File selectedFile = jfc.getSelectedFile();
                byte[] bytes = Files.readAllBytes(selectedFile.toPath());
                if (ImageIO.read(new ByteArrayInputStream(bytes)) != null) {
                    this.element.image = bytes;
                    reloadImage();
                } else {
                    this.showErrorToast(Shared.getMessage("File format not supported"));
                }
            } catch (Exception ex) {
                this.showErrorToast(Shared.getMessage("File format not supported"));
            }
        }
    }
    
    /**
     * Show an error message in the client with the information given.
     * @param message 
     */
    private void showErrorToast(String message){
        toast.show(SwingUtilities.getWindowAncestor(this), message, FlatToast.TOAST_ERROR);
    }

    /**
     * Changes the generic information for the observation of the element.
     *
     * @param message
     */
    private void message(String message) {
        this.element.message = message;
        super.repaintParent();
    }
}
