/*
 * Shows procedures in a folder tree inside a flat panel, filled either from the transactions
 * service or from one given procedure. Double-clicking a procedure opens it in the attached
 * procedure editor and notifies the single registered selection listener, with the procedure as
 * the event source. The Delete key asks the editor to delete the selected procedure. Both reload
 * methods and the tree listener use treeFolders, which initialise creates, so initialise must run
 * before any reload, as both constructors ensure.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class PanelTreeProcedures extends FlatPanel {
	public PanelTreeFolderObjects treeFolders=null;
	
	private PanelProcedureEditor panelProcedure=null;
	private ListSelectionListener listSelectionListener=null;
	
	/**
	 * Without an editor, double-click and Delete reach no editor, and the tree stays empty until
	 * reload is called.
	 */
	public PanelTreeProcedures() {
		initialise();
	}
	
	public PanelTreeProcedures(PanelProcedureEditor panelProcedure) {		
		this.panelProcedure = panelProcedure;
		initialise();
		reload();
	}
	
	//REGION CALLBACK FUNCTIONS
	public void addSelectionListener(ListSelectionListener listSelectionListener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.listSelectionListener=listSelectionListener;
	}
	
	public Procedure getSelectedProcedure() {
		// Returns null when nothing is selected or the selected node holds no Procedure, because
		// the failing call or cast is caught.
		try {
			return (Procedure)treeFolders.getSelected().getObject();
		} catch (Exception e) {
			return  null;
		}
	}
	
	public void reload(Procedure procedure) {
		try {
			List <PanelTreeFolderObjects.MyTreePathObject> lPathObjects=new ArrayList<>();
			// A procedure lacking folder or name gives an empty array, so the tree is reloaded
			// with no entries; a null procedure throws inside the try and leaves the tree
			// unchanged.
			if (procedure.folder!=null && procedure.name!=null)	{
				lPathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(procedure,procedure.folder,procedure.name));
			}
			treeFolders.reload(lPathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
		} catch (Exception e) {	}
	}
	
	public void reload() {
		try {
			
			List <PanelTreeFolderObjects.MyTreePathObject> lPathObjects=new ArrayList<>();
			// Each returned summary becomes one tree path built from its folder and name.
			for (Procedure procedure:InvokesTransactions.getProceduresSummary("")) {
				lPathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(procedure,procedure.folder,procedure.name));
			}			
			treeFolders.reload(lPathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
		} catch (Exception e) {
			// Failures here are shown to the user in an error dialog, unlike reload(Procedure),
			// which ignores them.
			JOptionPane.showMessageDialog(this, e.toString(), Shared.getMessage("Procedures"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//END REGION
	
	private void initialise() {		
		FlatPanel panel1=new FlatPanel();
		treeFolders=new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
		treeFolders.enableEditOptions(false);
		treeFolders.enableDynamicLabelResize(true);
		treeFolders.addListener(new MyFlatTreeListener());		
		// Zero minimum and preferred sizes let the surrounding layout shrink the tree panel
		// freely.
		panel1.setMinimumSize(new Dimension(0,0));
		panel1.setPreferredSize(new Dimension(0,0));
		panel1.setLayout(new BorderLayout());		
		panel1.add(treeFolders,BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(panel1,BorderLayout.CENTER);
	}
	
	protected class MyFlatTreeListener extends FlatTreeListener {
		@Override
		public void checked () {
		}
		
		@Override
		public void selected (List<Object> listObjects) {
		}
		
		@Override
		public void keyPressed(KeyEvent event) {
			try {
				if (event.getKeyCode()==KeyEvent.VK_DELETE && treeFolders.getSelected().getObject() instanceof Procedure) {
					if (panelProcedure!=null) {
						Procedure procedure=(Procedure)treeFolders.getSelected().getObject();
						// Holding Shift passes false as the second argument; without Shift it
						// passes true.
						panelProcedure.deleteProcedure(procedure, !event.isShiftDown());
					}
				}
			}
			catch (Exception e) {}
		}
				
		@Override
		public void doubleClick(Object object) {			
			try {
				// A non-path object makes the cast throw, and the catch ignores the click.
				if (((PanelTreeFolderObjects.MyTreePathObject)object).getObject() instanceof Procedure) {
					Procedure procedure=(Procedure)((PanelTreeFolderObjects.MyTreePathObject)object).getObject();
					if (panelProcedure!=null) {
						panelProcedure.loadProcedure(procedure.folder, procedure.name);
					}
					if (listSelectionListener!=null) {
						// Indices are fixed at 0 and 0, so listeners must read the procedure from
						// the event source.
						listSelectionListener.valueChanged(new ListSelectionEvent(procedure, 0, 0, false));
					}
				}
			} catch (Exception e) { 
			}
		}
		
		@Override
		public void dragDrop (Object object) {
		}
		
		@Override
		public void dragging (Object object) {
		}
		
		@Override
		public void popup (List<Object> lselectedObject,Component component,MouseEvent event) {			
		}
		
		@Override
		public void tooltip (Object object,Component component,MouseEvent event) {			
		}
	}
}
