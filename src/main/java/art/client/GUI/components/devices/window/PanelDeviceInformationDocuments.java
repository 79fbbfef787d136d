/*
 * Shows the documents stored for the device of the enclosing device window as tabs, one per
 * document name, and embeds a PDF viewer in the selected tab. Documents are listed, fetched, added
 * and deleted through the transactions controller obtained from the shared model. Attach and
 * detach both end by calling listDocuments, which rebuilds the tabs from the controller's current
 * list. The selection and edit flags decide which toolbar buttons are placed on the enclosing
 * window's menu. The tabs start empty and are filled only when the list button is pressed.
 */
package art.client.GUI.components.devices.window;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class PanelDeviceInformationDocuments extends FlatPanel {
	private DeviceInformation information = null;
	private FlatPanel panel1 = null;
	private FlatPanel panel2 = null;
	private FlatTabbedPane tabbedPane1 = null;
	private FlatButton buttonListDocuments = null;
	private FlatButton buttonAttach = null;
	private FlatButton buttonDeattach = null;
	/**
	 * Whether edit mode is on; together with selected it decides if the attach and detach buttons
	 * are offered.
	 */
	private boolean editing = false;
	private boolean selected = false;
	/**
	 * Viewer controller of the PDF currently shown, kept so it can be disposed before the next
	 * viewer is built.
	 */
	private SwingController currentController = null;
	
	public PanelDeviceInformationDocuments(DeviceInformation information) {
		this.information = information;
		initialise();
		reload(information);
	}
	
	/**
	 * Re-applies the last selection state so the attach and detach buttons follow the new mode,
	 * then clears the tabs through reload.
	 */
	public void edit(boolean value) {
		editing = value;
		selection(selected);
		reload(information);
	}

	public void selection(boolean value) {
		selected = value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}
		
	@Override
	public void selection() {
		selection(true);
	}	
	
	@Override
	public void deselection() {
		selection(false);
	}
	
	/**
	 * The root is cast to FlatWindow; if the panel is not yet inside such a window, the cast or
	 * call throws and the exception is swallowed, so no buttons are added.
	 */
	private void selectionInternal() {
		try {
			FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
			window.addButtonSeparator();
			window.addButtonMenu(buttonListDocuments);			
			// When reached through selection(true) the selected flag is already true, so in
			// practice this branch depends only on editing.
			if (selected && editing) {
				window.addButtonMenu(buttonAttach);
				// Detach is offered only if at least one document tab exists at the moment of
				// selection.
				if (tabbedPane1.getComponentCount() > 0) {
					window.addButtonMenu(buttonDeattach);
				}				
			} else {
				window.removeComponentMenu(buttonAttach);
				window.removeComponentMenu(buttonDeattach);
			}
		} catch (Exception exception) {
		}
	}

	private void deselectionInternal() {
		try {
			FlatWindow window = ((FlatWindow) SwingUtilities.getRoot(this));
			window.removeComponentMenu(buttonListDocuments);
			window.removeComponentMenu(buttonAttach);
			window.removeComponentMenu(buttonDeattach);		
			// Revalidate so the window's menu bar lays itself out again after the three buttons
			// are removed.
			window.revalidate();
		} catch (Exception exception) {
		}
	}	
	
	/**
	 * Does not fetch anything: it only drops the current tabs, so documents from earlier
	 * information stay hidden until List documents is pressed again.
	 */
	public void reload(DeviceInformation information) {
		this.information = information;	
		tabbedPane1.removeAll();
	}	

	private void initialise() {
		try {
			buttonListDocuments = new FlatButton(Shared.getMessage("&List documents"));
			buttonListDocuments.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/text-documents.png"));
			// Width comes from the label's string width; height 0 is left to the menu's layout.
			buttonListDocuments.setPreferredSize(new Dimension(buttonListDocuments.getStringWidth(), 0));
			buttonListDocuments.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					listDocuments();
				}
			});				
			buttonAttach = new FlatButton(Shared.getMessage("&Attach document"));
			buttonAttach.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-paper-clip.png"));
			buttonAttach.setPreferredSize(new Dimension(buttonAttach.getStringWidth(), 0));
			buttonAttach.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					attach();
				}
			});
			buttonDeattach = new FlatButton(Shared.getMessage("&Detach document"));
			buttonDeattach.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
			buttonDeattach.setPreferredSize(new Dimension(buttonDeattach.getStringWidth(), 0));
			buttonDeattach.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					detach();
				}
			});
			
			panel1 = new FlatPanel();
			tabbedPane1 = new FlatTabbedPane();
			tabbedPane1.allowTitleChange(false);
			// Swing fires this on every change of the selected index, including when removeAll
			// sets it to -1 and when the first tab added becomes selected, so documentSelection
			// also runs while the list is being rebuilt.
			tabbedPane1.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					documentSelection();					
				}
			});
			// panel1 stays empty until listDocuments or documentSelection puts the tabbed pane
			// into it.
			panel1.setLayout(new BorderLayout());
			
			
			// One shared holder for the PDF viewer; adding it to a newly selected tab takes it out
			// of the previous one, because a Swing component has only one parent.
			panel2 = new FlatPanel();
			panel2.setLayout(new BorderLayout());
			
			
			setLayout(new BorderLayout());
			add(getPanelTitle(Shared.getMessage("Documents")), BorderLayout.NORTH);
			add(panel1, BorderLayout.CENTER);

		} catch (Exception e) {
		}
	}



	private void listDocuments() {
		tabbedPane1.removeAll();

		try {
			DeviceWindow window = ((DeviceWindow) SwingUtilities.getRoot(this));
			Device device = window.getDevice();
			
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
			String[] ldocument = controller.listDocuments(device);
			
			for (String document : ldocument) {
				FlatPanel panel = new FlatPanel();
				panel.setLayout(new BorderLayout());
				tabbedPane1.add(document, panel);					
			}
			panel1.add(tabbedPane1, BorderLayout.CENTER);
		} catch (SerializationException exception) {
			// Serialization failures show the exception's stack message; any other failure shows
			// its plain message, both in an information dialog.
			FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getStackMessage(), true, FlatDialog.DIALOG_INFORMATION);
		} catch (Exception exception) {
			FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, FlatDialog.DIALOG_INFORMATION);
		}
		
		tabbedPane1.revalidate();
	}
	
	private void documentSelection() {
		try {
			DeviceWindow window = ((DeviceWindow) SwingUtilities.getRoot(this));
			Device device = window.getDevice();
	
			// Throws when no tab is selected (index -1); the catch below then empties panel1.
			String name = tabbedPane1.getTitleAt(tabbedPane1.getSelectedIndex());
			
			ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());									
			byte[] data = controller.getDocument(device, name);
			
			// Takes the text from the last dot: "manual.PDF" gives ".PDF", which matches below
			// ignoring case; a name without a dot gives max(0, -1) = 0, i.e. the whole name, which
			// never matches.
			String extension = name.substring(Math.max(0, name.lastIndexOf(".")));
			
			// Only PDF documents get an embedded viewer
			if (extension.equalsIgnoreCase(".pdf")) {
				// Dispose the previous viewer before building a new one, so only one viewer
				// controller is kept at a time.
				if (currentController != null) {
					currentController.dispose();
					currentController = null;
				}
				SwingController swingController = new SwingController();
				currentController = swingController;
				SwingViewBuilder factory = new SwingViewBuilder(swingController);
				JPanel viewerComponentPanel = factory.buildViewerPanel();
				swingController.getDocumentViewController().setAnnotationCallback(new MyAnnotationCallback(swingController.getDocumentViewController()));
				// Opens the fetched bytes as a document, from offset 0 over the whole array.
				swingController.openDocument(data, 0, data.length, "", null);	
				panel2.removeAll();
				panel2.add(viewerComponentPanel, BorderLayout.CENTER);
				// Each tab's component is the FlatPanel created for it in listDocuments; its old
				// content is replaced by the shared viewer holder.
				FlatPanel panel = (FlatPanel) tabbedPane1.getSelectedComponent();
				panel.removeAll();
				panel.add(panel2, BorderLayout.CENTER);
			}
			panel1.add(tabbedPane1, BorderLayout.CENTER);			
		} catch (Exception exception) {
			// Any failure empties panel1, hiding the tabs until listDocuments or a later selection
			// adds them back.
			panel1.removeAll();					
		}
		
		panel1.repaint();
	}
	private void attach() {
		try {
			DeviceWindow window = ((DeviceWindow) SwingUtilities.getRoot(this));
			Device device = window.getDevice();

			// The chooser starts in the process's working directory, or "." when that property is
			// absent.
			FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
			filechooser.addChoosableFileFilter(new FileNameExtensionFilter(Shared.getMessage("Documents"), "pdf"));
			filechooser.setDialogTitle(Shared.getMessage("Open file"));
			filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);					
			int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));										

			// Cancelling skips the upload, but the list below is still refreshed.
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				try {							
					File file = filechooser.getSelectedFile();									
					byte[] data = Files.readAllBytes(Paths.get(file.getPath()));											
					ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());									
					// The document is stored under the file's own name, which becomes the tab
					// title and the key later used by getDocument and deleteDocument.
					controller.addDocument(device, file.getName(), data);
				} catch (SerializationException exception) {
					FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getStackMessage(), true, FlatDialog.DIALOG_INFORMATION);
				} catch (Exception exception) {
					FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, FlatDialog.DIALOG_INFORMATION);
				}									
			}
		} catch (Exception exception) {
		}
		// Runs whether the attach succeeded, failed or was cancelled, so the tabs always show the
		// controller's current list.
		listDocuments();
	}	
	
	private void detach() {
		try {		
			DeviceWindow window = ((DeviceWindow) SwingUtilities.getRoot(this));
			Device device = window.getDevice();
	
			int index = tabbedPane1.getSelectedIndex();
			// With no tab selected the index is -1 and nothing is deleted.
			if (index > -1) {
				String name = tabbedPane1.getTitleAt(index);						
				ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());									
				// Deletes by the tab title, i.e. the name the document was stored under.
				controller.deleteDocument(device, name);
			}
		} catch (SerializationException exception) {
			FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getStackMessage(), true, FlatDialog.DIALOG_INFORMATION);
		} catch (Exception exception) {
			FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception.getMessage(), true, FlatDialog.DIALOG_INFORMATION);
		}	
		// Rebuilds the tabs so the deleted document disappears, or the list is reloaded after a
		// failure.
		listDocuments();		
	}	
	
	private FlatPanel getPanelTitle(String text) {
		FlatPanel panel = new FlatPanel();
		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(text, 24);
		table.revalidate();
		panel.setLayout(new BorderLayout());		
		// Height is fixed to the title table's height plus one; width 0 is ignored since
		// BorderLayout stretches the north slot across the panel.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(), BorderLayout.NORTH);
		panel.setRaisedBorder(0, 0, 1, 0);		
		return panel;
	}	
}
