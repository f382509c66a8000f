/*
 * Lets the user pick applications in a wizard step, from a checkbox table that can be narrowed by
 * tag values typed into a one-row filter table and by a search text. The chosen applications live
 * in an ArrayList stored under "applications" in the shared property map, and every check, button
 * or filter action edits that list in place. After each such edit the page re-checks completeness
 * and refreshes the next wizard page. refresh() reloads applications and filter categories for the
 * boards stored under "board", so the tables follow the board chosen elsewhere in the wizard.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.listeners.AppViewerSortListener;
import com.st.stellar.app.wizard.persistence.DOMModelProvider;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Wizard page for selecting the applications, which can be narrowed down by filter tags and by a search text.
 */

public class StellarNewWizardPage2 extends AbstractWizardPage implements IFilterTextprovider {

	public static final String TITLE = Messages.StellarNewWizardPage2_1;
	public static final String DESCRIPTION = Messages.StellarNewWizardPage2_13;
	/**
	 * One-row table with one column per filter category, edited in place through
	 * FilterEditingSupport; its row is the filter object.
	 */
	private TableViewer filterViewer;
	/**
	 * Checkbox table of the applications for the current boards; the check marks mirror the
	 * "applications" list.
	 */
	private CheckboxTableViewer appsViewer;
	private Text filterText;
	private ArrayList<FilterTagCategory> categories;
	/**
	 * Shared by the filter table as its input and by AppsFilter, so tag edits and the search text
	 * both narrow the application table.
	 */
	private FilterType filter;

	private static final String TITLE_WIZARD = Messages.StellarNewWizardPage2_3;
	private static final String DESCRIPTION_WIZARD = Messages.StellarNewWizardPage2_4;
	/**
	 * Width of a filter column that has a category; columns without one are shrunk to 0 by
	 * updatefiltercategories.
	 */
	private static final int FILTERVIEWER_WIDTH = 200;

	/**
	 * Constructor for StellarNewWizardPage2.
	 *
	 * @param selection
	 */
	public StellarNewWizardPage2(ISelection selection) {
		// The superclass receives TITLE, DESCRIPTION and page number 2, and the two calls that
		// follow then replace the shown title and description.
		super(selection, TITLE, DESCRIPTION, 2);
		setTitle(TITLE_WIZARD);
		setDescription(DESCRIPTION_WIZARD);
	}

	/**
	 * Both colours are created once per class on the default display and are not disposed here.
	 */
	private static final Color WHITE = new Color(Display.getDefault(), new RGB(255, 255, 255));
	protected static final Color BACKGROUND = new Color(Display.getDefault(), new RGB(240, 240, 240));

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// container and toolkit, used below, are inherited from AbstractWizardPage.
		super.createControl(parent);

		/*
		 * Set the size of the dialog even if it got the minimum size
		 */

		Composite shell = parent;
		// Walks up the parents until a Shell, or the top widget, is reached; computeSize with 800
		// and 600 as hints gives the shell that size plus its trim, even if it was opened smaller.
		while (!(shell instanceof Shell) && shell.getParent() != null)
			shell = shell.getParent();
		Point newSize = shell.computeSize(800, 600);
		shell.setSize(newSize);

		// Properties
		Map<String, Object> props = getProps();
		/*
		 * GUI
		 */

		FormLayout containerLayout = new FormLayout();

		// Four sections are stacked by FormAttachments: the filter table on top, then the search
		// row, then the application table, then the banner at the bottom.
		container.setLayout(containerLayout);

		// Sections
		final Composite topSection = new Composite(container, SWT.NONE);
		final Composite filterSection = new Composite(container, SWT.NONE);
		final Composite appsSection = new Composite(container, SWT.NONE);
		final Composite bannerSection = new Composite(container, SWT.NONE);
		/*
		 * Top section
		 */
		FormData topData = new FormData();
		topData.left = new FormAttachment(0, 5);
		topData.right = new FormAttachment(100, -5);
		topData.top = new FormAttachment(0, 5);
		topSection.setLayoutData(topData);
		// Layout
		TableWrapLayout topLayout = new TableWrapLayout();
		topSection.setLayout(topLayout);
		topSection.setBackground(BACKGROUND);
		/*
		 * Filter text section
		 */
		FormData filterData = new FormData();
		filterData.left = new FormAttachment(0, 5);
		filterData.right = new FormAttachment(100, -5);
		// Attached to the bottom edge of topSection, so the search row moves down when the filter
		// table grows.
		filterData.top = new FormAttachment(topSection, 0);
		filterSection.setLayoutData(filterData);
		// Layout
		TableWrapLayout filterLayout = new TableWrapLayout();
		filterLayout.numColumns = 3;
		filterSection.setLayout(filterLayout);

		filterSection.setBackground(BACKGROUND);
		/*
		 * Middle section
		 */
		FormData appsData = new FormData();
		appsData.left = new FormAttachment(0, 5);
		appsData.right = new FormAttachment(100, -5);
		appsData.top = new FormAttachment(filterSection, 0);
		// The bottom edge is tied to the banner section with offset 5, so the application table
		// stretches to fill the height between the search row and the banner.
		appsData.bottom = new FormAttachment(bannerSection, 5);

		appsSection.setLayoutData(appsData);
		appsSection.setBackground(BACKGROUND);
		// Layout
		TableWrapLayout appsLayout = new TableWrapLayout();
		appsLayout.numColumns = 1;
		appsSection.setLayout(appsLayout);

		FormData bannerData = new FormData();
		// Only the bottom edge is set here; the left edge is set after the banner image is known,
		// so that it can be centred.
		bannerData.bottom = new FormAttachment(100, 5);

		bannerSection.setLayoutData(bannerData);
		// Layout
		TableWrapLayout bannerLayout = new TableWrapLayout();
		bannerLayout.numColumns = 1;
		bannerSection.setLayout(bannerLayout);

		bannerSection.setBackground(BACKGROUND);
		/*
		 * Application input
		 */
		Composite comp = toolkit.createComposite(topSection);
		comp.setLayout(new TableWrapLayout());
		comp.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		comp.setBackground(BACKGROUND);

		Label label = toolkit.createLabel(comp, Messages.StellarNewWizardPage2_5, SWT.NORMAL);
		/*
		 * Resize the label to fit all the length of the container
		 */
		label.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		label.setBackground(BACKGROUND);

		/*
		 * Filters viewer
		 */
		TableWrapData layoutDataFilter = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
		layoutDataFilter.maxHeight = 150;
		// Caps the filter table at 150 pixels high, leaving most of the height to the application
		// table.
		layoutDataFilter.heightHint = 150;

		// Loaded with null boards; the filter columns are built once from this list, and later
		// refreshes rename or hide them instead of adding new ones.
		categories = DOMModelProvider.loadFilters(null);
		filter = new FilterType(categories, this);

		filterViewer = new TableViewer(comp,
				SWT.FULL_SELECTION | SWT.LEFT | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		Table table = filterViewer.getTable();
		table.setLayout(new TableWrapLayout());
		table.setLayoutData(layoutDataFilter);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		filterViewer.setContentProvider(new FilterContentProvider());

		// Post-selection runs once a click in the filter table has settled, and then re-syncs the
		// check marks with the now filtered application rows.
		filterViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateSelections();
			}
		});

		// Rows of the filter table are never kept selected
		filterViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (!event.getSelection().isEmpty())
					filterViewer.setSelection(StructuredSelection.EMPTY);
			}

		});

		// Gives each FilterEditingSupport the index of its category, 0 for the first column.
		int columnCount = 0;
		for (FilterTagCategory c : categories) {
			TableViewerColumn column = new TableViewerColumn(filterViewer, SWT.V_SCROLL | SWT.H_SCROLL);
			column.getColumn().setMoveable(true);
			column.getColumn().setResizable(true);
			column.getColumn().setText(c.getName());
			column.getColumn().setToolTipText(c.getDescription());
			column.getColumn().setWidth(FILTERVIEWER_WIDTH);
			column.setLabelProvider(new FilterCellLabelProvider(c));
			column.setEditingSupport(new FilterEditingSupport(column.getViewer(), this, columnCount++));

		}

		filterViewer.setInput(filter); // input to the viewer

		toolkit.adapt(table);
		table.update();

		ArrayList<ApplicationType> selectedApplications = new ArrayList<ApplicationType>();
		// A new empty list under "applications" each time the control is built; the handlers below
		// change this same object, so it must stay under this key.
		props.put("applications", selectedApplications);

		label = toolkit.createLabel(filterSection, Messages.StellarNewWizardPage2_6, SWT.NORMAL);
		label.setLayoutData(new TableWrapData(TableWrapData.LEFT, TableWrapData.MIDDLE));
		label.setBackground(BACKGROUND);

		filterText = new Text(filterSection, SWT.BORDER);
		filterText.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		filterText.setMessage(Messages.StellarNewWizardPage2_11);
		filterText.setToolTipText(Messages.StellarNewWizardPage2_16);

		filterText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent arg0) {
				// Every keystroke refreshes the viewer, so that AppsFilter re-evaluates each
				// application against the new search text.
				appsViewer.refresh();
			}
		});

		final ToolBar bar = new ToolBar(filterSection, SWT.NONE);
		bar.setLayoutData(new TableWrapData(TableWrapData.RIGHT, TableWrapData.FILL_GRAB));

		ToolItem selectAll = new ToolItem(bar, SWT.PUSH);
		selectAll.setToolTipText(Messages.StellarNewWizardPage2_0);
		selectAll.setImage(Activator.getDefault().getImage("select.all")); //$NON-NLS-1$
		selectAll.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// setAllChecked covers only rows in the table, that is the ones that pass the
				// filters, so hidden applications are not added; contains keeps the list free of
				// duplicates.
				appsViewer.setAllChecked(true);
				ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props.get("applications");
				for (int index = 0; index < appsViewer.getTable().getItemCount(); index++) {
					ApplicationType app = (ApplicationType) appsViewer.getElementAt(index);
					if (!apps.contains(app))
						apps.add(app);
				}
				// Each handler ends with the same two steps: update the error state and Next
				// button, then let the next page rebuild from the new list.
				checkDialog();
				((AbstractWizardPage) getNextPage()).refresh();
			}

		});

		ToolItem deselectAll = new ToolItem(bar, SWT.PUSH);
		deselectAll.setToolTipText(Messages.StellarNewWizardPage2_2);
		deselectAll.setImage(Activator.getDefault().getImage("deselect.all")); //$NON-NLS-1$
		deselectAll.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				appsViewer.setAllChecked(false);
				ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props.get("applications");
				// Clears the whole list, including applications that are selected but currently
				// hidden by the filters.
				apps.clear();
				checkDialog();
				((AbstractWizardPage) getNextPage()).refresh();
			}

		});

		// One comparator serves every column; each sort listener passes its own column index to
		// it.
		AppTableComparator comparator = new AppTableComparator();
		table = new Table(appsSection,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK);
		appsViewer = new CheckboxTableViewer(table);
		TableWrapData layoutDataApps = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
		table.setLayout(new TableWrapLayout());
		table.setLayoutData(layoutDataApps);

		table.setHeaderVisible(true);
		appsViewer.setContentProvider(new ArrayContentProvider());
		// AppsFilter reads the shared filter object, so refreshing this viewer is enough to apply
		// both tag and text filtering.
		appsViewer.setFilters(new ViewerFilter[] { new AppsFilter(filter) });
		appsViewer.setComparator(comparator);

		TableViewerColumn column = new TableViewerColumn(appsViewer, SWT.LEFT);
		column.getColumn().setMoveable(true);
		column.getColumn().setResizable(true);
		column.getColumn().setText(Messages.StellarNewWizardPage2_7);
		column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_8);
		column.getColumn().setWidth(250);
		column.setLabelProvider(new AppsLabelProvider());
		column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 0, appsViewer, column));

		column = new TableViewerColumn(appsViewer, SWT.LEFT);
		column.getColumn().setMoveable(true);
		column.getColumn().setResizable(true);
		column.getColumn().setText(Messages.StellarNewWizardPage2_9);
		column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_10);
		column.getColumn().setWidth(300);
		column.setLabelProvider(new AppsLabelProvider());
		column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 1, appsViewer, column));

		column = new TableViewerColumn(appsViewer, SWT.LEFT);
		column.getColumn().setMoveable(true);
		column.getColumn().setResizable(true);
		column.getColumn().setText(Messages.StellarNewWizardPage2_14);
		column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_15);
		column.getColumn().setWidth(100);
		column.setLabelProvider(new AppsLabelProvider());
		column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 2, appsViewer, column));

		// Category columns follow the three fixed columns, so their sort indices start at 3; with
		// two categories they get 3 and 4.
		columnCount = 3;
		for (FilterTagCategory c : categories) {
			column = new TableViewerColumn(appsViewer, SWT.LEFT);
			column.getColumn().setMoveable(true);
			column.getColumn().setResizable(true);
			column.getColumn().setText(c.getName());
			column.getColumn().setToolTipText(c.getDescription());
			column.getColumn().setWidth(80);
			column.setLabelProvider(new AppsLabelProvider());
			column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, columnCount++, appsViewer,
					column));

		}

		// A raw SWT listener, since detail equals SWT.CHECK only when the checkbox itself was
		// toggled, not when a row was merely selected.
		table.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				if (event.detail == SWT.CHECK) {
					ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props.get("applications");
					TableItem item = (TableItem) event.item;
					int index = -1;
					// A linear scan finds the row index of the toggled item, so that getElementAt
					// can map it back to its application.
					for (index = 0; index < appsViewer.getTable().getItemCount(); index++) {
						if (appsViewer.getTable().getItem(index).equals(item))
							break;
					}

					ApplicationType app = (ApplicationType) appsViewer.getElementAt(index);
					// A checked row is added once at most; an unchecked one is removed from the
					// list.
					if (item.getChecked()) {
						if (!apps.contains(app))
							apps.add(app);
					} else
						apps.remove(app);
					checkDialog();
					((AbstractWizardPage) getNextPage()).refresh();

				}

			}
		});

		toolkit.adapt(table);
		table.update();

		/*
		 * Show banner
		 */
		Label ilabel = toolkit.createLabel(bannerSection,"" , SWT.NORMAL);
		ilabel.setImage(Activator.getDefault().getImage("step.banner")); //$NON-NLS-1$
		TableWrapData ilabelData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP);
		// The left edge set next is half the container width minus half the image width; for a
		// 600-pixel-wide image the offset is -300, which puts the image centre on the middle.
		ilabel.setLayoutData(ilabelData);
		// Center the banner horizontally
		bannerData.left = new FormAttachment(50,-ilabel.getImage().getBounds().width/2);


		ilabel.setBackground(BACKGROUND);

		/*
		 * Container
		 */
		container.setBackground(BACKGROUND);
		// The page's control is the parent of form, so the whole form, not just the container, is
		// what the wizard shows.
		setControl(form.getParent());

		// Fills both tables with the applications and filters of the boards already held in the
		// properties.
		refresh();
	}

	/**
	 * The page is complete only when at least one row is checked; a selected application hidden by
	 * the filters does not count.
	 */
	@Override
	public void checkDialog() {
		boolean atLeastOneApp = false;
		// Runs first so that the list is pruned and the check marks restored before they are
		// counted.
		updateSelections();
		/*
		 * Check that at least there is one application
		 */

		TableItem[] items = appsViewer.getTable().getItems();
		for (TableItem item : items) {
			if (item.getChecked())
				atLeastOneApp = true;
		}
		if (!atLeastOneApp) {
			setErrorMessage(Messages.StellarNewWizardPage2_12);
			setPageComplete(false);
		} else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}

	/**
	 * Brings the "applications" list and the check marks into line: each selected application that
	 * is shown gets its row checked, and each one not shown is dropped. With apps A and B selected
	 * and only A left after filtering, A's row is checked and B leaves the list.
	 */
	private void updateSelections() {
		boolean found = false;
		ArrayList<ApplicationType> apps = ((ArrayList<ApplicationType>) getProps().get("applications"));
		ArrayList<ApplicationType> removed = new ArrayList<ApplicationType>();
		for (ApplicationType app : apps) {
			found = false;
			for (int index = 0; index < appsViewer.getTable().getItemCount(); index++) {
				ApplicationType tableApp = (ApplicationType) appsViewer.getElementAt(index);
				if (tableApp.equals(app)) {
					found = true;
					appsViewer.getTable().getItem(index).setChecked(true);
				}
			}
			if (!found)
				removed.add(app);
		}
		// Removal is done after the loop, since removing inside a for-each over the same list
		// would throw ConcurrentModificationException.
		apps.removeAll(removed);

	}

	@Override
	public void refresh() {
		// Before createControl has built both viewers, only the layout step below runs.
		if (appsViewer != null && filterViewer != null) {
			ArrayList<BoardType> boards = (ArrayList<BoardType>) getProps().get("board");
			appsViewer.setInput(DOMModelProvider.getApplications(boards));
			// Reloads the categories for the current boards and hands the same list to filter, so
			// the filter table and AppsFilter agree.
			categories = DOMModelProvider.loadFilters(boards);
			filter.setCategories(categories);
			updatefiltercategories();
			// Rebinds each filter column's label provider to the category at the same index, so
			// the cells show the new categories.
			for (int columnIndex = 0; columnIndex < categories.size(); columnIndex++) {
				CellLabelProvider columnLabelProvider = filterViewer.getLabelProvider(columnIndex);
				if (columnLabelProvider instanceof FilterCellLabelProvider) {
					((FilterCellLabelProvider) columnLabelProvider).setCategory(categories.get(columnIndex));
				}

			}

			filterViewer.setInput(filter);
			appsViewer.refresh(true);
			filterViewer.refresh(true);

			((AbstractWizardPage) getNextPage()).refresh();
			// updateButtons makes the wizard re-read page completeness; checkDialog then sets the
			// error message and completeness for the new rows.
			getContainer().updateButtons();
			checkDialog();
		}

		// A deep layout resizes every section to the new column widths and texts.
		getShell().layout(true, true);
	}

	/**
	 * Renames each existing filter column after the category at its index and hides the rest. With
	 * four columns built and two categories now loaded, columns 0 and 1 get the new names at
	 * FILTERVIEWER_WIDTH, while columns 2 and 3 get empty text and width 0.
	 */
	public void updatefiltercategories() {

		/* Full reset of columns */
		for (int columnindex = 0; columnindex < filterViewer.getTable().getColumnCount(); columnindex++) {
			filterViewer.getTable().getColumn(columnindex).setText("");
			if (columnindex < categories.size()) {
				filterViewer.getTable().getColumn(columnindex).setText(categories.get(columnindex).getName());
				filterViewer.getTable().getColumn(columnindex).setWidth(FILTERVIEWER_WIDTH);
			}

			else
				filterViewer.getTable().getColumn(columnindex).setWidth(0);
		}

	}

	@Override
	public String getFilterText() {
		// Gives the current search text to objects that hold this page as their
		// IFilterTextprovider, such as filter, built in createControl.
		return filterText.getText();
	}

}
