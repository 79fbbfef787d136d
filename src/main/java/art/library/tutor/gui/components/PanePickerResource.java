/*
 * Shows a popup with a table of Resource objects, with Group, Name and Type columns and row
 * filtering, and hands the chosen rows to the owning PanelProcedureElementInformationResources.
 * The constructor builds the widgets before reload fills the table, because reload works on the
 * table that initialise creates. A table listener keeps the latest row selection in
 * selectedObjects. Accept passes that selection to addResources, and Cancel discards it. showPopup
 * sizes the popup against its anchor component, and on its first call it hooks the anchor's window
 * so that moving, resizing or hiding that window closes the popup.
 */
package art.library.tutor.gui.components;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanePickerResource extends FlatPopupMenu {

	/**
	 * The anchor from the latest showPopup call; events looks up the window from it.
	 */
	private Component component=null;
	private FlatTableVerticalFilter table=null;
	private PanelProcedureElementInformationResources panelProcedureElementInformationResources=null;
	/**
	 * The last selection the table listener reported. It is null until the first selection and
	 * again after Cancel, and Accept skips addResources while it is null.
	 */
	private Object[] selectedObjects=null;
	
	public PanePickerResource(PanelProcedureElementInformationResources panelProcedureElementInformationResources){
		this.panelProcedureElementInformationResources=panelProcedureElementInformationResources;
		initialise();
		reload();
	}
	
	public void reload(){
		try{
			// Clears the old selection before the rows are replaced, so no highlighted row carries
			// over onto new data.
			table.clearSelection();
			table.tableData.setData(InvokesTransactions.getObjects(Resource.class.getName(),null));
		}catch(Exception ex){}
	}
	
    /**
     * Stores the anchor before calling events, because events finds the window through it.
     */
    public void showPopup(Component component, int heigth) {
        this.component = component;
        events();
        // The width is at least 480, or else the anchor width plus 48: an anchor 300 wide gives
        // 480, and one 500 wide gives 548. The height is used as passed.
        setPreferredSize(new Dimension(Math.max(480,component.getWidth()+48), heigth));
        // Opens the popup at the anchor's top-left corner.
        this.show(component, 0, 0);
    }
	
	public void initialise(){
		
		FlatPanel panelContent = new FlatPanel();

		// Content
		{
			FlatPanel panelCenter = new FlatPanel();
			{
				// Title
				FlatPanel panelTitle = new FlatPanel();
				panelTitle.setLayout(new BorderLayout());
				panelTitle.setRaisedBorder(0,0,1,0);
				{
					panelTitle.add(new FlatTitle(Shared.getMessage("Resources"),24));
				}
				FlatPanel panelTable = new FlatPanel();
				{
					table = new FlatTableVerticalFilter("Resources table");
					{
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),"folder",0.3f,false,true,2));
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.4f,false,true,2));
						table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),"type",0.4f,false,true,2));
					}
					table.initialise();
					// The sort column is named with the same translated message as the column
					// title, so the two match; rows sort by name in ascending order.
					table.tableData.properties.sortNameColumn=Shared.getMessage("Name");
					table.tableData.properties.sortAscendent=true;
					// Multiple-interval selection lets one Accept add several resources at once.
					table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					table.setMinimumSize(new Dimension(0,0));
					table.setEditable(false);
					table.allowEditing(false);
					table.addFlatTableListener(new MyFlatTableListener());
					panelTable.setLayout(new BorderLayout());
					panelTable.setRaisedBorder(1,0,0,0);
					panelTable.add(table,BorderLayout.CENTER);
				}
				panelCenter.setLayout(new BorderLayout());
				panelCenter.setRaisedBorder(0,0,1,0);
				panelCenter.add(panelTitle,BorderLayout.NORTH);
				panelCenter.add(panelTable,BorderLayout.CENTER);
			}
			
			// Buttons
			FlatPanel panelButtons = new FlatPanel();
			{
				FlatPanel panelAccept = new FlatPanel();
				{
					FlatButton buttonAccept = new FlatButton(FlatGUI.configuration.getMessage("&Accept"));
					buttonAccept.getLook().border=false;
					buttonAccept.getLook().borderRollover=false;
					buttonAccept.getLook().borderSelected=false;
					buttonAccept.getLook().horizontalAlignment=0;
					buttonAccept.revalidate();
					panelAccept.setRaisedBorder(0,0,0,1);
					panelAccept.setLayout(new BorderLayout());
					panelAccept.add(buttonAccept, BorderLayout.CENTER);
					buttonAccept.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent ae){
							try{
								// hidePopup still runs when addResources throws, because the catch
								// sits inside the listener.
								if(selectedObjects!=null) panelProcedureElementInformationResources.addResources(selectedObjects);
							}catch(Exception ex){}
							hidePopup();
						}
					});
				}
				FlatPanel panelCancel = new FlatPanel();
				{
					FlatButton buttonCancel = new FlatButton(FlatGUI.configuration.getMessage("&Cancel"));
					buttonCancel.getLook().border=false;
					buttonCancel.getLook().borderRollover=false;
					buttonCancel.getLook().borderSelected=false;
					buttonCancel.getLook().horizontalAlignment=0;
					buttonCancel.revalidate();
					panelCancel.setRaisedBorder(0,1,0,0);
					panelCancel.setLayout(new BorderLayout());
					panelCancel.add(buttonCancel, BorderLayout.CENTER);
					buttonCancel.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent ae){
							// Drops both the visible selection and the stored one, so a later
							// Accept cannot add rows the user cancelled.
							table.clearSelection();
							selectedObjects=null;
							hidePopup();
						}
					});
				}
				// The two-cell grid gives Accept and Cancel equal widths; the preferred height of
				// the row is 42.
				panelButtons.setLayout(new GridLayout(1,2));
				panelButtons.setPreferredSize(new Dimension(42,42));
				panelButtons.setRaisedBorder(1,0,0,0);
				panelButtons.add(panelAccept);
				panelButtons.add(panelCancel);
			}
			
			panelContent.setLayout(new BorderLayout());
			panelContent.add(panelCenter, BorderLayout.CENTER);
			panelContent.add(panelButtons, BorderLayout.SOUTH);
		}

		setLayout(new BorderLayout());
		add(panelContent, BorderLayout.CENTER);
	}
	
    public void hidePopup() {
        try {
            this.setVisible(false);
        } catch (Exception e) {
        }
    }
	
    /**
     * Guards the window listener so it is added once per popup, even though showPopup can run many
     * times.
     */
    private boolean eventsInitialised=false;
	private void events(){
		if(eventsInitialised) return;
        // The root of the anchor must be a JFrame for this cast to succeed.
        JFrame window=(JFrame)SwingUtilities.getRoot(this.component);
		// Hides the popup whenever its window moves, resizes or is hidden, so it never floats
		// detached from its anchor.
		window.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				hidePopup();
			}
			public void componentMoved(ComponentEvent e){
				hidePopup();
			}
			public void componentHidden(ComponentEvent ce){
				hidePopup();
			}
		});
		eventsInitialised=true;
	}
	/**
	 * Only selection does any work; it records the rows that Accept will hand over.
	 */
	private class MyFlatTableListener extends FlatTableListener{
		public void selection(Object[] objects){
			try{
				selectedObjects=objects;
			}catch(Exception ex){}
		}
		public void doubleClick(Object[] objects){}
		public void modified(Object object){}
		public void add(int index){}
		public void delete(Object[] objects,KeyEvent evt){}
		public void button(Object source,Object[] objects){}
	}
}
