/*
 * Edits a ProcedureElementInformationAction in two tabs: a General tab with name, mode, macro,
 * description and comments, and a Results tab holding the command-results panel. Edits go straight
 * back into the element: the text areas are bound to its description and comments fields, and the
 * name and mode inputs are tied to changeName and changeMode. The macro is chosen through a picker
 * popup whose listener shows the chosen macro in a one-entry tree and copies its folder and name
 * into the element. The constructor runs initialise before reload, because reload writes element
 * values into widgets that initialise creates.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.window.map.macroCommands.DeviceCommandsWorker;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class PanelProcedureElementInformationAction extends PanelProcedureElementInformation {

    private ProcedureElementInformationAction element=null;
	private FlatTableInput table1=null;
	private FolderSelection folderSelection=null;
	private PanelTreeFolderObjects treeMacroObjects=null;
	private FlatTextArea areaDescription=null;
	private FlatTextArea areaComments=null;
	private FlatButton button1=null;
	private PanelPickerMacro picker=null;
	private FlatPanel panelComments;
	private FlatPanel panel2;
	private FlatPanel panelDescription;
	private FlatTabbedPane flatTabbedPane;
	private PanelDeviceCommandsResult panelDeviceCommandsResult;
    protected FlatTableVerticalFilter tableResults;
    protected DeviceCommandsWorker deviceCommandsWorker;
	
	public PanelProcedureElementInformationAction(ProcedureElementInformationAction element,boolean editing) {
    	this.element=element;
		// A null name becomes "?" before the widgets are built, so the Name input always has text
		// to show.
		if(element.name==null) element.name="?";
		initialise(editing);
		// Edit state is set after initialise, which leaves the input table read-only.
		areaDescription.setEditable(editing);
		this.table1.setEditable(editing);
		reload();
	}

	public void edit(boolean edit){
		areaDescription.setEditable(edit);
		table1.setEditable(edit);
		// Rebuilding the folder selection adds or removes the macro selection button to match.
		folderSelection.edit(edit);
	}

	private void reload(){
		try{
			areaDescription.setText(element.description);
			areaComments.setText(element.comments);
			table1.setValue(Shared.getMessage("Name"),element.name);
			// Modes 0, 1 and 2 map to the combo indexes of Automatic, Manual and Validation. Any
			// other value leaves the combo as it is.
			switch(element.mode){
			case 0:table1.setValueIndex(Shared.getMessage("Mode"),0);break;
			case 1:table1.setValueIndex(Shared.getMessage("Mode"),1);break;
			case 2:table1.setValueIndex(Shared.getMessage("Mode"),2);break;
			}
			List<PanelTreeFolderObjects.MyTreePathObject> list=new ArrayList<PanelTreeFolderObjects.MyTreePathObject>();
			// The tree gets an entry only when both macro folder and macro name are set; otherwise
			// it reloads empty.
			if((element.macroFolder!=null)&&(element.macroName!=null)){
				list.add(new PanelTreeFolderObjects.MyTreePathObject(element.macro,element.macroFolder,element.macroName));
			}
			treeMacroObjects.reload(list.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
			treeMacroObjects.tree.expandAll();
		}catch(Exception ex){}
	}

	public ProcedureElementInformationAction getElement(){
		return element;
	}
	

	private void initialise(boolean editing) {
		flatTabbedPane=new FlatTabbedPane();
		// Results start in this table; setTableResults can swap it out later.
		this.tableResults=new FlatTableVerticalFilter("actions.results");
		this.panelDeviceCommandsResult=new PanelDeviceCommandsResult(tableResults);
		
		// General
		FlatPanel panelGeneral=new FlatPanel();{
			FlatPanel panelInput=new FlatPanel();{
				folderSelection=new FolderSelection(editing);
				// Create table
				table1=new FlatTableInput(160);
				// The order here must match the mode numbers used in reload and changeMode: index
				// 0 is Automatic, 1 is Manual, 2 is Validation.
				String[] modes=new String[]{Shared.getMessage("Automatic"),Shared.getMessage("Manual"),Shared.getMessage("Validation")};
				table1.addTitle(Shared.getMessage("Action"),24);
				table1.addTextArea(Shared.getMessage("Name"),128);
				table1.addComboBox(Shared.getMessage("Mode"),modes,24);
				table1.addComponent(Shared.getMessage("Macro"),folderSelection,384);
				// Ties the Name and Mode inputs to the changeName and changeMode methods, given by
				// their names as strings, so renaming those methods cuts the link.
				table1.setField(Shared.getMessage("Name"),this,"changeName");
				table1.setField(Shared.getMessage("Mode"),this,"changeMode");
				table1.setEditable(false);
				table1.revalidate();
				panelInput.setLayout(new BorderLayout());
				panelInput.add(table1.getScrollPane(),BorderLayout.CENTER);
				// The input panel's preferred height is the table's height plus one, with width
				// left to the layout.
				panelInput.setPreferredSize(new Dimension(0,table1.getDimensionHeight()+1));
			}
			panel2=new FlatPanel();{
				panelDescription=new FlatPanel();{
					areaDescription=new FlatTextArea();
					areaDescription.setField(this.element,"description");
					panelDescription.setLayout(new BorderLayout());
					panelDescription.add(new FlatTitle(Shared.getMessage("Description"),24),BorderLayout.NORTH);
					panelDescription.add(areaDescription,BorderLayout.CENTER);
					panelDescription.setRaisedBorder(0,0,1,0);
				}
				panelComments=new FlatPanel();{
					areaComments=new FlatTextArea();
					areaComments.setField(this.element,"comments");
					// Comments stay editable whatever the editing flag is, but the panel stays
					// hidden until setPanelCommentsVisible(true) is called.
					areaComments.setEditable(true);
					panelComments.setLayout(new BorderLayout());
					panelComments.add(new FlatTitle(Shared.getMessage("Comments"),24),BorderLayout.NORTH);
					panelComments.add(areaComments,BorderLayout.CENTER);
					panelComments.setPreferredSize(new Dimension(0,150));
					panelComments.setVisible(false);
				}
				panel2.setLayout(new BorderLayout());
				panel2.add(panelDescription,BorderLayout.CENTER);
				panel2.add(panelComments,BorderLayout.SOUTH);
			}
			panelGeneral.setLayout(new BorderLayout());
			panelGeneral.add(new FlatTitle(Shared.getMessage("Procedure"),24),BorderLayout.NORTH);
			panelGeneral.add(panelInput,BorderLayout.NORTH);
			panelGeneral.add(panel2,BorderLayout.CENTER);
		}
		
		this.flatTabbedPane.addTab(Shared.getMessage("General"),panelGeneral);
		this.flatTabbedPane.addTab(Shared.getMessage("Results"),panelDeviceCommandsResult);
		this.flatTabbedPane.allowTitleChange(false);
		setLayout(new BorderLayout());
		add(flatTabbedPane,BorderLayout.CENTER);
	}
	
	public void setPanelCommentsVisible(boolean v) {
		if (panelComments!=null) {
			panelComments.setVisible(v);
			panel2.repaint();
			panelDescription.repaint();
		}
	}
	
	/**
	 * Points both this panel and the results panel at the new table, then repaints so the swap
	 * shows.
	 */
	public void setTableResults(FlatTableVerticalFilter tableResults) {
		this.tableResults=tableResults;
		this.panelDeviceCommandsResult.setTableResult(tableResults);
		this.panelDeviceCommandsResult.repaint();
		this.repaint();
	}


	/**
	 * Holds the macro tree and, when editing, a button that opens the macro picker. Each
	 * initialise call clears the panel and rebuilds it around the same treeMacroObjects, so the
	 * macro on display survives a switch of edit mode.
	 */
	private class FolderSelection extends FlatPanel{
		private PanelPickerMacroSelection panelMacroSelection=null;
		public FolderSelection(boolean editable){
			initialise(editable);
		}
		private void edit(boolean edit){
			initialise(edit);
		}
		private void initialise(boolean edit){
			this.removeAll();
			setLayout(new BorderLayout());
			FlatPanel panelTree=new FlatPanel();{
				// The tree is created once and shared with reload and MyActionListener, which fill
				// it.
				if(treeMacroObjects==null) treeMacroObjects=new PanelTreeFolderObjects(Shared.getMessage("Macro"));
				treeMacroObjects.enableEditOptions(false);
				panelTree.setLayout(new BorderLayout());
				panelTree.add(treeMacroObjects,BorderLayout.CENTER);
				panelTree.setRaisedBorder(0,0,1,0);
			}
			add(panelTree,BorderLayout.CENTER);
			if(edit){
				FlatPanel panelButton=new FlatPanel();{
					button1=new FlatButton(Shared.getMessage("Macro selection"));
					button1.getLook().horizontalAlignment=0;
					button1.getLook().border=false;
					button1.getLook().borderRollover=false;
					button1.getLook().borderSelected=false;
					button1.revalidate();
					button1.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							// Hides the previous picker so only one is open; each click builds a
							// fresh selection panel, which loads the macros anew.
							if(picker!=null) picker.hidePopup();
							PanelPickerMacroSelection panelMacroSelection=new PanelPickerMacroSelection();
							panelMacroSelection.setActionListener(new MyActionListener());
							picker=new PanelPickerMacro(panelMacroSelection);
							// The popup is anchored on the button with a height of 480.
							picker.showPopup(button1,480);
						}
					});
					panelButton.setLayout(new BorderLayout());
					panelButton.add(button1,BorderLayout.CENTER);
					panelButton.setRaisedBorder(1,0,0,0);
					panelButton.setPreferredSize(new Dimension(36,36));
				}
				add(panelButton,BorderLayout.SOUTH);
			}
			revalidate();
			repaint();
		}
	}
	
	private void changeMode(String object){
		try{
			// Compares against the same translated labels used to fill the combo; text that
			// matches none of them leaves the mode unchanged.
			if(object.equals(Shared.getMessage("Automatic"))){
				element.mode=0;
			}else if(object.equals(Shared.getMessage("Manual"))){
				element.mode=1;
			}else if(object.equals(Shared.getMessage("Validation"))){
				element.mode=2;
			}
			// The mode is already stored by this point, so a root that is not a FlatWindow skips
			// only the repaint.
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.repaint();
		}catch(Exception ex){}
	}

	private void changeName(String value){
		try{
			// The name is stored before the window lookup, so a failed cast or repaint does not
			// lose the edit.
			element.name=value;
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.repaint();
		}catch(Exception ex){}
	}
	
	private class MyActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			try{
				// PanelPickerMacroSelection sends the chosen DeviceMacro as the event source.
				DeviceMacro macro=(DeviceMacro)event.getSource();
				treeMacroObjects.reload(new PanelTreeFolderObjects.MyTreePathObject[]{new PanelTreeFolderObjects.MyTreePathObject(macro,macro.folder,macro.name)});
				treeMacroObjects.tree.expandAll();
				picker.hidePopup();
				// The element is updated only after the tree reload and popup hide succeed; if
				// either throws, the element keeps its old folder and name.
				element.macroFolder=macro.folder;
				element.macroName=macro.name;
			}catch(Exception ex){}
		}
	}

}
