/*
 * Shows the device macros as a folder tree and reports the macro the user clicks. reload fetches
 * macro summaries with an empty-string argument, wraps each one as a tree entry filed under its
 * folder and name, and replaces the tree contents. Selecting an entry sends an ActionEvent whose
 * source is the DeviceMacro to the listener set through setActionListener. getSelectedMacro reads
 * the current tree selection instead.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.DeviceMacro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class PanelPickerMacroSelection extends FlatPanel {

	private FlatSplitPane flatSplitPane1=null;
	private PanelTreeFolderObjects treeFolderObjects=null;
	/**
	 * Receives the selection events. It has to be set before the user clicks, because with no
	 * listener the call throws and the catch drops the event.
	 */
	protected ActionListener listener=null;
	
	public PanelPickerMacroSelection() {
		initialise();
		reload();
	}

	// Events
	public void setActionListener(ActionListener listener){
		this.listener=listener;
	}
	
	// Methods
	public DeviceMacro getSelectedMacro(){
		try{
			// Returns null when nothing is selected, the selection holds no DeviceMacro, or the
			// call fails for any other reason.
			return (DeviceMacro)treeFolderObjects.getSelected().getObject();
		}catch(Exception ex){
			return null;
		}
	}

	// Reload
	public void reload(){
		try{
			DeviceMacro[] macros=InvokesTransactions.getMacrosSummary("");
			List<PanelTreeFolderObjects.MyTreePathObject> treePathObjects=new ArrayList<PanelTreeFolderObjects.MyTreePathObject>();
			for(DeviceMacro macro:macros){
				// The macro's folder gives the tree path and its name gives the leaf label; the
				// macro itself rides along as the entry's object.
				treePathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(macro,macro.folder,macro.name));
			}
		    treeFolderObjects.reload(treePathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	// Init
	private void initialise() {

		// Panel macro selection
		FlatPanel panelTree=new FlatPanel();{
			treeFolderObjects=new PanelTreeFolderObjects(Shared.getMessage("Macros"));
			treeFolderObjects.enableEditOptions(false);
			treeFolderObjects.addListener(new MyFlatTreeListener());
			panelTree.setMinimumSize(new Dimension(0,0));
			// A zero preferred and minimum size keeps the tree from setting the container's size,
			// while the CENTER position still stretches it to fill the space.
			panelTree.setPreferredSize(new Dimension(0,0));
			panelTree.setLayout(new BorderLayout());
			panelTree.add(treeFolderObjects,BorderLayout.CENTER);
		}
		
		// Layout
		setLayout(new BorderLayout());
		add(panelTree,BorderLayout.CENTER);
	}
	

	
    protected class MyFlatTreeListener extends FlatTreeListener{
		public void selected(List<Object> listObjects){
			try{
				// Only the first selected entry is used. The event carries the macro as its
				// source, with id 0 and no command string.
				DeviceMacro macro=(DeviceMacro)((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject();
				PanelPickerMacroSelection.this.listener.actionPerformed(new ActionEvent(macro,0,null));
			}catch(Exception exc){}
		}
		public void keyPressed(KeyEvent event){
		}
		public void doubleClick(Object object){
		}
		public void checked(){}
		public void dragging(Object object){}
		public void dragDrop(Object object){}
		public void tooltip(Object object,Component component,MouseEvent event){}
		public void popup(List<Object> lselectedObject,Component component,MouseEvent event){}
	}

}
