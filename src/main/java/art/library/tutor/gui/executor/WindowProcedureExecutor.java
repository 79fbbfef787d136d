/*
 * Window for sending procedures. The no-argument form shows a tree of procedure summaries beside a
 * tabbed area of closable executor tabs; the Procedure form shows one PanelProcedureExecutor
 * alone. Building the panels stores callbacks in Optional fields. The tree's double-click, the
 * Reload and Close all tabs buttons, and the timer reach the panels only through those callbacks.
 * reload refetches the tree off the calling thread, and timer forwards each tick to every open
 * executor tab.
 */
package art.library.tutor.gui.executor;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.GUI.components.window.ArticWindow;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.utils.interfaces.ISessionPermissionsWindow;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// ##########################################################################################################
// ##########################################################################################################
// ##########################################################################################################
public class WindowProcedureExecutor extends ArticWindow implements ISessionPermissionsWindow
{
	/**
	 * Assigned by getPanelProcedureSelection and getPanelProcedureLauncher as the panels are
	 * built.
	 */
	private Optional<Runnable> reloadTreeOpt, clearTabsOpt, timerTabsOpt = Optional.empty();
	private Optional<Consumer<Procedure>> loadProcedureOpt = Optional.empty();

	// ##########################################################
	public WindowProcedureExecutor()
	{
		// Builds the panels first so that reload finds the tree-reload callback.
		initialise();
		reload();
	}

	/**
	 * Shows a single procedure without the tree, the tabs or their buttons; reload is not called
	 * here.
	 */
	public WindowProcedureExecutor( Procedure procedure )
	{
		initialise( procedure );
	}

	// ==========================================================
	private void initialise( Procedure procedure )
	{
		setContent( new PanelProcedureExecutor( procedure ) );
		setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/procedure.png" ) );

		setWindowTitle();
		revalidate();
		repaint();
	}

	private void initialise()
	{
		var panel_main = new FlatSplitPane();

		var panel_left = new FlatPanel();
		panel_left.setRaisedBorder( 0, 0, 0, 1 );
		panel_left.setLayout( new BorderLayout() );
		panel_left.add( getPanelProcedureSelection(), BorderLayout.CENTER );

		var panel_center = new FlatPanel();
		panel_center.setRaisedBorder( 0, 1, 0, 0 );
		panel_center.setLayout( new BorderLayout() );
		panel_center.add( getPanelProcedureLauncher(), BorderLayout.CENTER );

		addComponentListener( new ComponentAdapter()
		{
			@Override
			public void componentResized( ComponentEvent e )
			{
				// Keeps the right side at 80% of the window width; for example, a 1000 pixel
				// window gives 800.
				panel_center.setPreferredSize( new Dimension(
					(int) ( Component.class.cast( e.getSource() ).getWidth() * 0.8 ), 0 ) );
			}
		} );

		panel_main.setOrientation( FlatSplitPane.HORIZONTAL_SPLIT );
		panel_main.setOneTouchExpandable();
		panel_main.changeDividerSize( 16 );
		panel_main.setLeftComponent( panel_left );
		panel_main.setRightComponent( panel_center );
		// Proportional location, giving the tree about a fifth of the split.
		panel_main.setDividerLocation( 0.2 );

		var buttonReload = new FlatButton( Shared.getMessage( "Reload" ) );
		buttonReload.addActionListener( evt -> reload() );
		buttonReload.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/arrows.png" ) );

		var buttonClearTabs = new FlatButton( Shared.getMessage( "Close all tabs" ) );
		// Closing the tabs runs on a pool thread via runAsync.
		buttonClearTabs.addActionListener( evt -> clearTabsOpt.ifPresent( CompletableFuture::runAsync ) );
		buttonClearTabs.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/delete-tabs.png" ) );

		var panel = new FlatPanel();
		panel.setLayout( new BorderLayout() );
		panel.add( panel_main, BorderLayout.CENTER );

		setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/procedure.png" ) );
		addButtonMenu( buttonReload, buttonClearTabs );
		setContent( panel );

		setWindowTitle();
		revalidate();
		repaint();
	}

	// ==========================================================
	private FlatPanel getPanelProcedureSelection()
	{
		var panel = new FlatPanel();
		var treeProcedures = new PanelTreeFolderObjects( Shared.getMessage( "Procedures" ) );
		treeProcedures.enableTooltip( true );
		treeProcedures.enableDynamicLabelResize( true );
		treeProcedures.enableEditOptions( false );
		// Overrides only double-click. Folder nodes are ignored, and a Procedure opens in a new
		// tab.
		treeProcedures.addListener( new MyTreeListener()
		{
			@Override
			public void doubleClick( Object object )
			{
				var treePathObject = MyTreePathObject.class.cast( object );
				if ( treePathObject.getObject() instanceof Procedure )
					loadProcedureOpt.ifPresent( consumer -> consumer.accept( Procedure.class.cast( treePathObject.getObject() ) ) );
			}
		} );

		panel.setRaisedBorder( 0, 0, 0, 1 );
		panel.setLayout( new BorderLayout() );
		panel.add( treeProcedures, BorderLayout.CENTER );

		// Lets reload refresh this tree later.
		reloadTreeOpt = Optional.of( getFunctionProcedureReload( treeProcedures ) );

		return panel;
	}

	private FlatPanel getPanelProcedureLauncher()
	{
		var panel = new FlatPanel();
		var tabbedPaneProcedures = new FlatTabbedPane();
		tabbedPaneProcedures.allowTitleChange( false );
		tabbedPaneProcedures.setFlatTabbedPaneListener( new FlatTabbedPaneListener()
		{
			@Override
			public void close( FlatTabbedPane flatTabbedPane, int index, Component component )
			{
				// Closing a tab removes it; open and rename events are ignored.
				flatTabbedPane.removeTab( index );
			}

			@Override
			public void open( FlatTabbedPane flatTabbedPane, int index, Component component )
			{
			}

			@Override
			public void name( FlatTabbedPane flatTabbedPane, int index, Component component, String name )
			{
			}
		} );

		panel.setLayout( new BorderLayout() );
		panel.add( tabbedPaneProcedures, BorderLayout.CENTER );
		panel.setRaisedBorder( 0, 1, 0, 0 );
		panel.revalidate();
		panel.repaint();

		clearTabsOpt = Optional.of( tabbedPaneProcedures::closeAllTabs );
		loadProcedureOpt = Optional.of( newTabConsumer( tabbedPaneProcedures ) );
		// Ticks each open executor tab in a parallel stream and returns once all have run; other
		// children of the pane are skipped.
		timerTabsOpt = Optional.of( () -> Arrays.asList( tabbedPaneProcedures.getComponents() )
			.parallelStream()
			.filter( PanelProcedureExecutor.class::isInstance )
			.map( PanelProcedureExecutor.class::cast )
			.forEach( PanelProcedureExecutor::timer ) );

		return panel;
	}

	private static Consumer<Procedure> newTabConsumer( FlatTabbedPane tabbedPaneProcedures )
	{
		return procedure ->
		{
			CompletableFuture.runAsync( () ->
			{
				// Builds the executor on a pool thread, adds it as a closable tab titled with the
				// procedure name, then selects it at the last index.
				tabbedPaneProcedures.addTabClose( procedure.name, new PanelProcedureExecutor( procedure ) );
				tabbedPaneProcedures.setSelectedIndex( tabbedPaneProcedures.getTabCount() - 1 );
			} );
		};
	}

	// ==========================================================
	@Override
	public void reload()
	{
		super.reload();
		// The tree is refetched asynchronously, so reload returns before the tree is refreshed.
		reloadTreeOpt.ifPresent( CompletableFuture::runAsync );
	}

	@Override
	public void timer()
	{
		super.timer();
		// Runs on the calling thread, unlike the tree refresh in reload.
		timerTabsOpt.ifPresent( Runnable::run );
	}

	private void setWindowTitle()
	{
		setTitle( Shared.getMessage( "Procedure sender" ) );
	}

	@Override
	public void help()
	{

	}

	@Override
	public void edit( boolean value )
	{
	}

	// ==========================================================
	private Runnable getFunctionProcedureReload( PanelTreeFolderObjects treeProcedures )
	{
		return () ->
		{
			try
			{
				// Each summary becomes a tree node placed by its folder and labeled with its name.
				treeProcedures.reload( Arrays.stream( InvokesTransactions.getProceduresSummary( "" ) )
					.map( procedure -> new MyTreePathObject( procedure, procedure.folder, procedure.name ) )
					.collect( Collectors.toList() ) );

				// Expand all branches after the tree is reloaded.
				treeProcedures.tree.expandAll();
			}
			catch ( Exception e1 )
			{
				// This code runs on a pool thread, so the error dialog is posted to the event
				// thread with invokeLater.
				e1.printStackTrace();
				SwingUtilities.invokeLater( () -> JOptionPane.showMessageDialog( null, String.valueOf( e1 ),
					Shared.getMessage( "Procedures" ), JOptionPane.ERROR_MESSAGE ) );
			}
		};
	}

	/**
	 * No-op base so anonymous listeners override only the events they need.
	 */
	private class MyTreeListener extends FlatTreeListener
	{
		@Override
		public void keyPressed( KeyEvent event )
		{
		}

		@Override
		public void selected( List<Object> listObjects )
		{
		}

		@Override
		public void doubleClick( Object object )
		{
		}

		@Override
		public void tooltip( Object object, Component component, MouseEvent event )
		{
		}

		@Override
		public void popup( List<Object> lselectedObject, Component component, MouseEvent event )
		{
		}

		@Override
		public void dragDrop( Object object )
		{
		}

		@Override
		public void dragging( Object object )
		{
		}

		@Override
		public void checked()
		{
		}
	}
}
