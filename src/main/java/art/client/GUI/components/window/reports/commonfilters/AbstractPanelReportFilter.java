/*
 * Base for one report filter tab: an "available" table and a "selected" table side by side, with
 * add, remove and clear-all buttons. Moving rows locks this panel's next reload and sends "reload"
 * to the owner's listener, which reloads every panel, so the other panels refresh while this one
 * keeps its tables. Subclasses build their UI through getDualTableComponent, passing a function
 * that makes the reload runnable, and give the devices they may list through getAllowedDevices.
 * Selected rows are exposed as a ReportFilter whose values are ";"-joined. Static maps turn
 * translated labels back into model values.
 */
package art.client.GUI.components.window.reports.commonfilters;

import art.client.actions.ActionLanguageValues;
import art.client.actions.ActionLanguages;
import art.client.actions.Actions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public abstract class AbstractPanelReportFilter extends FlatPanel {
	
	/**
	 * Becomes the filterKey of the ReportFilter this panel produces.
	 */
	private final String filterName;
	private final ActionListener listener;
	/**
	 * Translated label to original string, filled by getTranslation and shared across all panels;
	 * putIfAbsent keeps the first original seen for a label.
	 */
	private static final Map<String, String> mapTranslationValues = new HashMap<>();
	/**
	 * Loaded once when the class initialises, and null when loading fails.
	 */
	private static final Map<String, String> mapTranslationActionsFromModel = getSessionLanguageActions().orElse(null);
	/**
	 * One-shot flag: set by lockReload and cleared by the next isReloadLocked check.
	 */
	private boolean reloadLocked = false;
	/**
	 * Stays null until getDualTableComponent sets it; the owner calls it to empty the selected
	 * table.
	 */
	public Runnable runnableClearSelectionTable = null;
	private Runnable runnableReload = null;
	private Supplier<Optional<ReportFilter>> supplierParams = null;
	private int tabIndex;
	private FlatTabbedPane parentTabbedPane;
	
	protected abstract void initialise();

	/**
	 * Both arguments must be non-null. initialise is called here, so it runs before any field
	 * initialisers of the subclass.
	 */
	public AbstractPanelReportFilter(String name, ActionListener listener) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(listener);

		this.filterName = name;
		this.listener = listener;
		
		this.initialise();
	}
	
	/* Listeners */

	public void reload() {
		// A locked reload is used up here: the tables stay as the user just left them and only the
		// tab's count is refreshed.
		if (isReloadLocked()) {
			updateTitle();
			return;
		}

		if (runnableReload != null) {
			// invokeLater acts as the executor, so the reload runs on the Swing event thread and
			// the title update is queued after it.
			CompletableFuture.runAsync(runnableReload, SwingUtilities::invokeLater).thenRunAsync(this::updateTitle, SwingUtilities::invokeLater);
		}
	}
	
	protected void lockReload() {
		this.reloadLocked = true;
	}
	
	/**
	 * Reading the flag also resets it, so a lock covers just one reload.
	 */
	private boolean isReloadLocked() {
		if (!reloadLocked) {
			return false;
		}
		reloadLocked = false;
		return true;
	}
	
	private void updateTitle() {
		// Strips any count suffix, e.g. "Groups (3)" becomes "Groups", then appends the number of
		// ";"-separated selected values, e.g. "A;B" gives "Groups (2)". setTabIndex must have been
		// called first.
		String currentTitle = parentTabbedPane.getTitleAt(tabIndex).split("\\(")[0].trim();
		parentTabbedPane.setTitleAt(tabIndex, Shared.getMessage(currentTitle) + (this.getFilterParametersSupllier().isPresent() ? " (%1)".replace("%1", String.valueOf(this.getFilterParametersSupllier().get().filterParameters.split(";").length)) : ""));
	}
	
	public void setTabIndex(FlatTabbedPane tabbedPane, int index) {
		this.tabIndex = index;
		this.parentTabbedPane = tabbedPane;
	}

	protected void fireActionPerformedReload() {
		// The owner's listener has no case for "reload" and goes straight to its reload.
		listener.actionPerformed(new ActionEvent(this, 0, "reload"));
	}
	
	protected void fireActionPerformedClearFilters() {
		listener.actionPerformed(new ActionEvent(this, 0, "clearFilters"));
	}
	
	/* Filter Methods */
	
	public Optional<ReportFilter> getFilterParametersSupllier() {
		// With no supplier set, the panel reports no filter.
		return supplierParams != null ? supplierParams.get() : Optional.empty();
	}
	
	protected Supplier createTableSupplier(FlatTableVerticalFilter tableFilterSelectedValues) {
		return () -> {
			// An empty selected table gives an empty Optional. Otherwise a Device row becomes its
			// identifier and any other row is cast to String, then reverse-translated and joined,
			// e.g. [d1, d2] gives "d1;d2".
			return tableFilterSelectedValues.tableData.getData().length > 0 ? Optional.of(
					new ReportFilter(filterName,
							Stream.of(tableFilterSelectedValues.tableData.getData()).map(el -> el instanceof Device ?
									Device.class.cast(el).getIdentifier() :
									String.class.cast(el)).
							map(AbstractPanelReportFilter::getReverseTranslation).
							reduce((acc, next) -> acc = acc + ";" + next).get())) :
					Optional.empty();
		};
	}
	
	public static String getReverseTranslation(String value) {
		// A value with no recorded translation is returned unchanged.
		return mapTranslationValues.getOrDefault(value, value);
	}
	
	protected static String getTranslation(Object obj) {
		// The model's action labels for the session language take priority, and Shared.getMessage
		// is the fallback; the result is recorded for reverse lookup.
		String outputValue = Objects.nonNull(mapTranslationActionsFromModel) && mapTranslationActionsFromModel.containsKey(obj.toString())  ? 
				mapTranslationActionsFromModel.get(obj.toString()) :
					Shared.getMessage(obj.toString());
		
		mapTranslationValues.putIfAbsent(outputValue, obj.toString());
		
		return outputValue;
	}
	
	@SuppressWarnings("unchecked")
	private static Optional<Map<String, String>> getSessionLanguageActions() {
		Optional output = Optional.empty();
		
		try {
			// Keeps the last declared field whose JsonProperty value equals the configured
			// language; if none matches, the first declared field remains.
			final Optional<Field> languageField = 
					Stream.of(ActionLanguages.class.getDeclaredFields()).
						reduce((acc, next) -> Shared.configuration.general.language.equals(next.getAnnotation(JsonProperty.class).value()) ? next : acc);
			
			// Deserialises the bundled model resource and reads that language's messages map from
			// it; any exception leaves the result empty, so the map field ends up null.
			output = Optional.ofNullable(ActionLanguageValues.class.cast(languageField.get().get(Actions.class.cast(Serialization.deserialize(Actions.class, Resources.getResourceStream("data/art.library.model.json"))).messages)).messages);
		} catch (Exception e) {}
		
			return output;
	}
	
	/* Components Methods */
	
	protected FlatPanel getDualTableComponent(String columnName, BiFunction<FlatTableVerticalFilter, FlatTableVerticalFilter, Runnable> reloadTableFunction) {
		// The selected table's header is derived from the column name, e.g. "Groups" gives a
		// translated "Selected groups".
		final String composedColumnName = Shared.getMessage("Selected %1".replace("%1", columnName.toLowerCase()));

		FlatPanel panel = new FlatPanel();
		FlatTableVerticalFilter tableAvailableObjects = getGenericTable(columnName);
		FlatTableVerticalFilter tableSelectedObjects = getGenericTable(composedColumnName);
		
		// The clear and reload runnables are bound to these two tables; the subclass function
		// decides how the available table is refilled.
		this.runnableClearSelectionTable = () -> tableSelectedObjects.tableData.clearData();
		this.setReload(reloadTableFunction.apply(tableAvailableObjects, tableSelectedObjects));
		
		// The table listeners must be added before getPanelButtons, whose buttons call the first
		// listener on each table.
		addTableListeners(tableAvailableObjects, tableSelectedObjects);
		setFilterSupplier(createTableSupplier(tableSelectedObjects));
		
		panel.setLayout(new BorderLayout());

		panel.add(ArticSwingUtils.getPanelWithBorders(getSplitPaneComponents(tableAvailableObjects, tableSelectedObjects), ArticSwingUtils.Border.BOTTOM), BorderLayout.CENTER);
		panel.add(getPanelButtons(tableAvailableObjects, tableSelectedObjects), BorderLayout.SOUTH);
		
		return panel;
	}
	
	private void addTableListeners(FlatTableVerticalFilter tableFilterAvailableValues, FlatTableVerticalFilter tableFilterSelectedValues) {
		
		tableFilterAvailableValues.addFlatTableListener(ArticSwingUtils.getFlatTableListenerDoubleClick(objects -> {
			
			// Moves the double-clicked rows from available to selected, then locks and fires so
			// the other panels refresh without refilling this one.
			tableFilterSelectedValues.tableData.addData(objects);
			Stream.of(objects).forEach(obj -> tableFilterAvailableValues.tableData.removeData(obj));
			tableFilterAvailableValues.clearSelection();
			tableFilterAvailableValues.repaint();
			tableFilterSelectedValues.repaint();
			
			this.lockReload();
			this.fireActionPerformedReload();
		}));
		
		tableFilterSelectedValues.addFlatTableListener(ArticSwingUtils.getFlatTableListenerDoubleClick(objects -> {

			// Reverse move: rows go back to the available table, with the same lock-then-fire
			// step.
			tableFilterAvailableValues.tableData.addData(objects);
			Stream.of(objects).forEach(obj -> tableFilterSelectedValues.tableData.removeData(obj));
			tableFilterSelectedValues.clearSelection();
			tableFilterAvailableValues.repaint();
			tableFilterSelectedValues.repaint();

			this.lockReload();
			this.fireActionPerformedReload();
		}));
	}
	
	protected static FlatTableVerticalFilter getGenericTable(String columnName) {
		final FlatTableVerticalFilter outputTable = new FlatTableVerticalFilter();
		
		// The single column shows each row through its toString.
		outputTable.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage(columnName),
						"toString", 1, false, true, JLabel.LEFT));

		outputTable.initialise();
		
		// The sort is set by the translated column name, ascending.
		outputTable.tableData.properties.sortNameColumn = Shared.getMessage(columnName);
		outputTable.tableData.properties.sortAscendent = true;
		outputTable.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		outputTable.setEditable(false);
		outputTable.allowEditing(false);
		
		return outputTable;
	}

	protected FlatPanel getPanelButtons(FlatTableVerticalFilter table1, FlatTableVerticalFilter table2) {
		FlatPanel mainPanel = new FlatPanel();
		
		FlatPanel panelButtonsTop = new FlatPanel();
		FlatButton buttonAdd = new FlatButton();
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/filter-add.png"));
		buttonAdd.setName("buttonAdd");
		// Stays disabled until the selection listener below sees at least one selected row.
		buttonAdd.setEnabled(false);
		buttonAdd.addActionListener(evt -> {
			if(table1.getSelectedData().length > 0) {
				// Reuses the table's first listener, the double-click move, so clicking the button
				// equals double-clicking the selected rows.
				table1.listFlatTableListener.get(0).doubleClick(table1.getSelectedData());
			}
		});
		
		FlatButton buttonRemove = new FlatButton();
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/filter-substract.png"));
		buttonRemove.setName("buttonRemove");
		buttonRemove.setEnabled(false);
		buttonRemove.addActionListener(evt -> {
			if(table2.getSelectedData().length > 0) {
				table2.listFlatTableListener.get(0).doubleClick(table2.getSelectedData());
			}
		});
		
		table1.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
			buttonAdd.setEnabled(objects.length > 0);
		}));
		
		table2.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(objects -> {
			buttonRemove.setEnabled(objects.length > 0);
		}));
		
		buttonAdd.getLook().horizontalAlignment = JLabel.CENTER;
		buttonRemove.getLook().horizontalAlignment = JLabel.CENTER;
		
		panelButtonsTop.setLayout(new GridLayout(1,2));
		panelButtonsTop.add(ArticSwingUtils.getPanelWithBorders(buttonAdd, ArticSwingUtils.Border.RIGHT));
		panelButtonsTop.add(ArticSwingUtils.getPanelWithBorders(buttonRemove, ArticSwingUtils.Border.LEFT));
		panelButtonsTop.setPreferredSize(new Dimension(0, 35));
		
		FlatPanel panelButtonsBottom = new FlatPanel();
		panelButtonsBottom.setLayout(new BorderLayout());
		
		FlatButton buttonClearFilter = new FlatButton(Shared.getMessage("Clear all filters"));
		buttonClearFilter.setName("buttonClearFilter");
		buttonClearFilter.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/filter-clear.png"));
		buttonClearFilter.addActionListener(evt -> {
			// The owner clears the selected table of every panel, not only this one.
			fireActionPerformedClearFilters();
		});
		
		buttonClearFilter.getLook().horizontalAlignment = JLabel.CENTER;

		panelButtonsBottom.setLayout(new BorderLayout());
		panelButtonsBottom.add(buttonClearFilter, BorderLayout.CENTER);
		
		mainPanel.setLayout(new BorderLayout());
		// The fixed heights are 35 for the add/remove row and 80 for the whole button block.
		mainPanel.setPreferredSize(new Dimension(0, 80));
		
		mainPanel.add(ArticSwingUtils.getPanelWithBorders(panelButtonsTop, ArticSwingUtils.Border.BOTTOM), BorderLayout.NORTH);
		mainPanel.add(ArticSwingUtils.getPanelWithBorders(panelButtonsBottom, ArticSwingUtils.Border.TOP), BorderLayout.CENTER);
		
		return ArticSwingUtils.getPanelWithBorders(mainPanel, ArticSwingUtils.Border.TOP);
	}
	
	protected static FlatSplitPane getSplitPaneComponents(JComponent com1, JComponent com2) {
		// 1: horizontal split
		final FlatSplitPane splitPane = new FlatSplitPane(1);

		splitPane.setOneTouchExpandable();
		splitPane.setLeftComponent(com1);
		splitPane.setRightComponent(com2);
		// A fraction of 0.5 gives each table half the width.
		splitPane.setDividerLocation(0.5);
		
		return splitPane;
	}
	
	public abstract List<Device> getAllowedDevices();
	
	protected abstract Runnable getRunnableReload(JComponent com1, JComponent com2);
	
	protected void setFilterSupplier(Supplier supplier) {
		this.supplierParams = supplier;
	}
	
	protected void setReload(Runnable runnableReload) {
		this.runnableReload = runnableReload;
	}
	
	/* Inner types */
	
	public static class ReportFilter {
		
		/**
		 * filterKey is the panel's filterName, and filterParameters holds the ";"-joined selected
		 * values.
		 */
		public final String filterKey, filterParameters;
		
		public ReportFilter(String filterName, String filterParameters) {
			this.filterKey = filterName;
			this.filterParameters = filterParameters;
		}
	}
}
