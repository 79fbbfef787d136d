/*
 * Wraps PanelProcedureEditor in an application window with a menu of buttons. Reload and the Edit
 * toggle are always in the menu, while the five edition buttons, each calling one editor method,
 * are in it only while editing is on. grants applies the session's permissions: without visit
 * rights the window is removed, otherwise the Edit toggle shows only with edit rights.
 */
package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsWindow;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

/**
 * The window of the procedure editor; the session's "Procedures" permissions say whether it opens
 * and whether its procedures can be edited
 */
public class WindowProcedureEditor extends ArticWindow implements ISessionPermissionsWindow
{
	private PanelProcedureEditor panelProcedureEditor;
	private FlatToggleButton buttonEdit;
	/**
	 * The buttons shown only in edit mode, kept so that edit can remove and add them as a group.
	 */
	private FlatButton[] lbuttonEdition;

	public WindowProcedureEditor()
	{
		super( Shared.configuration.getLocale() );
		setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/procedure.png" ) );
		setTitle( Shared.getMessage( "Procedure editor" ) );

		panelProcedureEditor = new PanelProcedureEditor();

		var buttonReload = new FlatButton( Shared.getMessage( "Reload" ) );
		buttonReload.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/arrows.png" ) );
		buttonReload.addActionListener( evt -> reload() );

		buttonEdit = new FlatToggleButton( Shared.getMessage( "Edit" ) );
		buttonEdit.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/edit45.png" ) );
		// The toggle's own selected state decides the mode, so pressing it again leaves edit mode.
		buttonEdit.addActionListener( evt -> edit( buttonEdit.isSelected() ) );

		lbuttonEdition = new FlatButton[]
		{
			newButton( "New procedure", "add-alt-24.png", panelProcedureEditor::newProcedure ),
			newButton( "Add action", "execute.png", panelProcedureEditor::addAction ),
			newButton( "Add observation", "001-picture.png", panelProcedureEditor::addObservation ),
			newButton( "Remove step", "001-garbage-bin.png", panelProcedureEditor::removeElement ),
			newButton( "Save", "disk3.png", panelProcedureEditor::save )
		};

		addButtonMenu( buttonReload, buttonEdit );
		addButtonSeparator();
		setContent( panelProcedureEditor );
		// Fills the procedure tree as soon as the window is built.
		reload();
	}

	private static FlatButton newButton( String text, String icon, Runnable runnable )
	{
		var button = new FlatButton( Shared.getMessage( text ) );
		// icon is a file name in the 24x24 icon folder; text is localized before it is shown.
		button.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/" + icon ) );
		button.addActionListener( evt -> runnable.run() );
		return button;
	}

	@Override
	public void reload()
	{
		panelProcedureEditor.reload();
	}

	@Override
	public void grants()
	{
		if ( !Visitable() )
		{
			// Without visit rights the window goes to GuiManager for removal and the Edit toggle
			// is left as it is.
			GuiManager.removeWindowFromPermissions( this );
			return;
		}
		buttonEdit.setVisible( Editable() );
	}

	@Override
	public void help()
	{
	}

	@Override
	public void edit( boolean value )
	{
		panelProcedureEditor.edit( value );
		// The edition buttons are always removed first, so turning edit on twice does not add them
		// twice; they come back only when value is true.
		removeComponentMenu( lbuttonEdition );
		if ( value )
			addButtonMenu( lbuttonEdition );
		revalidate();
		repaint();
	}
}
