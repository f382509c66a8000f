/*
 * A wizard page that lets the user filter supported boards by family, line and device through
 * three read-only combos, and shows the matching boards as clickable tiles in a scrolled grid. A
 * change in a combo cascades: a family rebuilds the line and device lists, and a line rebuilds the
 * device list. Each path ends in drawBoardSelection, which queries StellarSupportedProducts, drops
 * boards that share a CPN or fail the application check, rebuilds the tiles and stores the list
 * under "board" in the props map shared through getProps(). A click on a tile narrows "board" to
 * that board or restores the whole line, and the next page is refreshed after such changes. The
 * page counts as complete only while the current filter yields at least one board.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.osutils.OsUtils;
import com.st.stellar.utils.LogManager;
import com.st.stellar.utils.NaturalOrderComparator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Keeps its filter state in the combos and in the props map; the keys written here are "family",
 * "line", "Device" and "board".
 */
public class StellarNewWizardPage1 extends AbstractWizardPage {
  /**
   * Height hint and maximum height of each tile's canvas.
   */
  private static final int    IMAGE_HEIGHT                     = 100;

  /**
   * Maximum width given to the scrolled board area.
   */
  private static final int    DEFAULT_WIDTH                    = 500;
  /**
   * Minimum width a tile is widened to when painted, and the maximum width of each tile composite.
   */
  public static final int     IMAGE_WIDTH                      = 120;
  /**
   * Tiles per row in the scrolled body, so a seventh board wraps to a second row.
   */
  private static final int    BOARDS_COLUMNS                   = 6;
  /**
   * Both cursors are created with the page and disposed in dispose().
   */
  private final Cursor        cursorHand                       = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);
  private final Cursor        cursorArrow                      = new Cursor(Display.getDefault(), SWT.CURSOR_ARROW);
  /**
   * Holds the inner container of each tile; drawBoards disposes each one's parent to remove the
   * whole tile.
   */
  private ArrayList<Composite> boardComposites = new ArrayList<>();
  private Label               imageLine;
  /**
   * Scrolled form whose body holds the board tiles.
   */
  private ScrolledForm        sc;
  private Combo               lineCombo;
  private Combo               familyCombo;
  private Combo               deviceCombo;

  private static final String TITLE_WIZARD                     = Messages.StellarNewWizardPage1_3;
  private static final String DESCRIPTION_WIZARD               = Messages.StellarNewWizardPage1_4;
  public static final String  TITLE                            = Messages.StellarNewWizardPage1_5;
  public static final String  DESCRIPTION                      = Messages.StellarNewWizardPage1_6;
  /**
   * Set by drawBoardSelection from the size of the filtered list and read by checkDialog.
   */
  private boolean             atLeastOneBoard;
  /**
   * Resources listed here, the tiles' highlight images among them, are released in dispose();
   * highlightImage is the last highlight image made.
   */
  private Set<Resource>       toBeDisposed                     = new HashSet<>();
  private Image               highlightImage                   = null;

  /**
   * Constructor for StellarNewWizardPage1.
   * 
   * @param selection
   */
  public StellarNewWizardPage1(ISelection selection) {
    // setTitle and setDescription then set the texts shown on the page to the wizard title and
    // description.
    super(selection, TITLE, DESCRIPTION, 1);
    setTitle(TITLE_WIZARD);
    setDescription(DESCRIPTION_WIZARD);
  }

  @Override
  public void dispose() {
    // Releases the cursors, every tracked image and the last highlight image before the superclass
    // disposes its own parts.
    cursorHand.dispose();
    cursorArrow.dispose();
    // toBeDisposed
    toBeDisposed.stream().forEach(res -> res.dispose());
    if (highlightImage != null) {
      highlightImage.dispose();
      highlightImage = null;
    }
    super.dispose();
  }

  /**
   * Colors shared by all instances, created once when the class loads; WHITE is the board group's
   * background.
   */
  private static final Color RED   = new Color(Display.getDefault(), new RGB(250, 0, 0));
  private static final Color BLUE  = new Color(Display.getDefault(), new RGB(0, 0, 250));
  private static final Color WHITE = new Color(Display.getDefault(), new RGB(255, 255, 255));

  @Override
  public void createControl(Composite parent) {
    // Runs first, because the code below works on the inherited container, toolkit and form.
    super.createControl(parent);

    // Walks up to the enclosing Shell, or to the topmost composite if there is none, and resizes
    // it from width and height hints of 800 and 600.
    Composite shell = parent;
    while (!(shell instanceof Shell) && shell.getParent() != null) {
      shell = shell.getParent();
    }
    Point newSize = shell.computeSize(800, 600);
    shell.setSize(newSize);

    Map<String, Object> props = getProps();
    
    // FormLayout pins the filter panel to the top and lets the board group fill the space below
    // it.
    FormLayout containerLayout = new FormLayout();
    container.setLayout(containerLayout);
    container.setBackground(BACKGROUND);

    // #######################################################
    // Create a composite for the selection filters
    // and its image
    // #######################################################
    Composite compFilters = toolkit.createComposite(container, SWT.NONE);
    TableWrapLayout layout = new TableWrapLayout();
    // Two columns: the label and combo pairs on the left, the family or line image on the right.
    layout.numColumns = 2;
    compFilters.setLayout(layout);
    compFilters.setBackground(BACKGROUND);

    FormData compFiltersLayoutData = new FormData();
    compFiltersLayoutData.top = new FormAttachment(0);
    compFiltersLayoutData.left = new FormAttachment(0);
    compFiltersLayoutData.right = new FormAttachment(100);
    compFilters.setLayoutData(compFiltersLayoutData);
    Composite compCombo = toolkit.createComposite(compFilters, SWT.NONE);
    compCombo.setLayout(new TableWrapLayout());
    compCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    compCombo.setBackground(BACKGROUND);
    Label flabel = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_11, SWT.NONE);
    flabel.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    flabel.setBackground(BACKGROUND);
    familyCombo = new Combo(compCombo, SWT.READ_ONLY);
    familyCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    ArrayList<String> families = StellarSupportedProducts.getInstance().getFamilies();
    familyCombo.setBackground(BACKGROUND);
    familyCombo.setItems(families.toArray(new String[families.size()]));
    familyCombo.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        familySelected();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        familySelected();
      }
    });
    // select does not fire the selection listener, so no tiles exist yet; they are first built by
    // refresh() at the end of createControl.
    familyCombo.select(0);
    final Label label = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_7, SWT.NONE);
    label.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    label.setBackground(BACKGROUND);
    lineCombo = new Combo(compCombo, SWT.READ_ONLY);
    lineCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    // Starts with every line; updateLinesDevicesFilter later replaces these with the lines of the
    // chosen family.
    String[] lines = StellarSupportedProducts.getInstance().getLines();
    lineCombo.setBackground(BACKGROUND);
    lineCombo.setItems(lines);
    lineCombo.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        lineSelected();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        lineSelected();
      }
    });

    lineCombo.select(0);
    final Label dlabel = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_8, SWT.NONE);
    dlabel.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    dlabel.setBackground(BACKGROUND);
    deviceCombo = new Combo(compCombo, SWT.READ_ONLY);
    deviceCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
    ArrayList<DeviceType> devices = StellarSupportedProducts.getInstance().getDevices();
    ArrayList<String> devicesLines = new ArrayList<>();

    // Keeps each device name once, in first-seen order, e.g. devices named A, B, A give the items
    // A, B.
    for (DeviceType device:devices) {
      boolean deviceLineFound = false;
      for (String deviceLine:devicesLines) {
        if (deviceLine.equals(device.getName()))
          deviceLineFound = true;
      }
      if (deviceLineFound == false)
        devicesLines.add(device.getName());
    }
    deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
    deviceCombo.select(0);
    deviceCombo.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        deviceSelected();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        deviceSelected();
      }
    });
    deviceCombo.setBackground(BACKGROUND);
    Composite compImage= toolkit.createComposite(compFilters, SWT.NONE);
    compImage.setLayout(new TableWrapLayout());
    compImage.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));
    compImage.setBackground(BACKGROUND);

    // Empty label whose image is set by familySelected and lineSelected.
    imageLine = toolkit.createLabel(compImage, "", SWT.NONE);
    imageLine.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));
    imageLine.setBackground(BACKGROUND);
    // ##################################################
    // Create a composite for the list of available boards
    // per selection
    // ##################################################

    TableWrapData layoutGroupData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
    layoutGroupData.colspan = 2;
    // Attached below the filter panel and stretched to the right and bottom edges of the
    // container.
    final Group group = new Group(container, SWT.SHADOW_IN);
    group.setLayout(new TableWrapLayout());
    FormData groupLayoutData = new FormData();
    groupLayoutData.top = new FormAttachment(compFilters);
    groupLayoutData.left = new FormAttachment(0);
    groupLayoutData.right = new FormAttachment(100);
    groupLayoutData.bottom = new FormAttachment(100);
    group.setLayoutData(groupLayoutData);
    group.setBackground(WHITE);
    group.setText(Messages.StellarNewWizardPage1_9);
    // Caps the scrolled area at 300 pixels high and DEFAULT_WIDTH wide.
    TableWrapData layoutDataSC = new TableWrapData(TableWrapData.FILL_GRAB);
    layoutDataSC.maxHeight = 300;
    layoutDataSC.maxWidth = DEFAULT_WIDTH;

    TableWrapLayout layoutChild = new TableWrapLayout();
    layoutChild.numColumns = BOARDS_COLUMNS;
    // Columns size to their tiles instead of sharing the width evenly.
    layoutChild.makeColumnsEqualWidth = false;

    sc = toolkit.createScrolledForm(group);
    // With vertical expansion on, the form fills the group and stays at least 300 pixels high.
    sc.setMinHeight(300);
    sc.setExpandVertical(true);
    sc.setLayout(new TableWrapLayout());
    sc.setLayoutData(layoutDataSC);
    sc.getBody().setBackground(BACKGROUND);
    sc.setBackground(BACKGROUND);
    sc.addListener(SWT.Activate, new Listener() {
      @Override
      public void handleEvent(Event e) {
        sc.setFocus();
      }
    });
    sc.getBody().setLayout(layoutChild);
    // Clears any earlier board list before the first draw.
    props.put("board", null);

    toolkit.adapt(sc);

    // The page's control is the parent of the inherited form, not the form itself.
    setControl(form.getParent());
    // Builds the first tiles from the first line and device and sets the page's completion state.
    refresh();
  }

  /**
   * 
   * @param props
   * @param sc
   * @param boards
   */
  private void drawBoards(Map<String, Object> props, final ScrolledForm sc, ArrayList<BoardType> boards) {
    // Disposing the parent removes the outer tile composite together with its link or label.
    for (Control child:boardComposites) {
      child.getParent().dispose();
    }
    boardComposites.clear();
    // The caller stores the new list under "board" once drawing is done.
    props.remove("board");
    if (boards.size() == 0) {
      final Composite compNoBoard = toolkit.createComposite(sc.getBody(), SWT.NONE);
      compNoBoard.setLayout(new TableWrapLayout());
      TableWrapData layoutComp = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
      layoutComp.maxWidth = IMAGE_WIDTH;
      compNoBoard.setLayoutData(layoutComp);
      compNoBoard.setBackgroundMode(SWT.INHERIT_FORCE);
      Composite container = toolkit.createComposite(compNoBoard, SWT.None);
      container.setLayout(new TableWrapLayout());
      TableWrapData layoutCont = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
      container.setLayoutData(layoutCont);
      Label label = new Label(container, SWT.None);
      // Tracked so that dispose() releases it.
      Image imageNoBoard = Activator.getDefault().getImage("no_board");
      toBeDisposed.add(imageNoBoard);
      label.setImage(imageNoBoard);
      boardComposites.add(container);
    }
    else {
      for (final BoardType board:boards) {
        // Create a composite with the desired width and height
        final Composite compBoard = toolkit.createComposite(sc.getBody(), SWT.NONE);
        compBoard.setLayout(new TableWrapLayout());
        TableWrapData layoutComp = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        layoutComp.maxWidth = IMAGE_WIDTH;
        compBoard.setLayoutData(layoutComp);
        compBoard.setBackgroundMode(SWT.INHERIT_FORCE);
        final Composite container = toolkit.createComposite(compBoard, SWT.None);
        container.setLayout(new TableWrapLayout());
        TableWrapData layoutCont = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        container.setLayoutData(layoutCont);
        // Read back by the mouseDown handler to learn which board was clicked.
        container.setData("board", board);
        boardComposites.add(container);

        ArrayList<BoardType> availableBoards = (ArrayList<BoardType>) props.get("board");
        // Because "board" was removed at the start of this method, this lookup finds nothing here
        // and every new tile starts unselected.
        if (props.get("board") != null && availableBoards.contains(board)) {
          container.setData("selected", true);
          highlight(true, container);
        } else {
          container.setData("selected", false);
          highlight(false, container);
        }

        // Create a Canvas to draw the image
        final Canvas canvas = new Canvas(container, SWT.DOUBLE_BUFFERED);

        canvas.setToolTipText(board.getDescription());
        TableWrapData layoutImage = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        layoutImage.heightHint = IMAGE_HEIGHT;
        layoutImage.maxHeight = IMAGE_HEIGHT;
        canvas.setLayoutData(layoutImage);

        canvas.addPaintListener(new PaintListener() {
          @Override
          public void paintControl(PaintEvent e) {
            // Widens the tile to at least IMAGE_WIDTH, then centers the image in the canvas; e.g.
            // a 120x100 canvas and an 80x60 image put the image at (20, 20).
            Point size = compBoard.getSize();
            Point size2 = compBoard.computeSize(SWT.DEFAULT, size.y);
            compBoard.setSize(Math.max(IMAGE_WIDTH, size2.x), size2.y);

            Rectangle rect = canvas.getBounds();
            Image img = board.getImage();
            Rectangle imgBounds = img.getBounds();
            e.gc.drawImage(img, (rect.width - imgBounds.width) / 2, (rect.height - imgBounds.height) / 2);
          }
        });
        // Entering or hovering highlights the tile; leaving clears it, then checkBoardSelection
        // restores the highlight on whichever tile is marked selected.
        canvas.addMouseTrackListener(new MouseTrackListener() {

          @Override
          public void mouseHover(MouseEvent e) {
            highlight(true, container);
          }

          @Override
          public void mouseExit(MouseEvent e) {
            highlight(false, container);
            compBoard.setCursor(cursorArrow);
            checkBoardSelection();
          }

          @Override
          public void mouseEnter(MouseEvent e) {
            highlight(true, container);
            compBoard.setCursor(cursorHand);
          }
        });
        canvas.addMouseListener(new MouseListener() {
          @Override
          public void mouseUp(MouseEvent e) {
          }

          @Override
          public void mouseDown(MouseEvent e) {
            ArrayList<BoardType> availableBoards = (ArrayList<BoardType>) props.get("board");
            // Clicking the selected board toggles it off: "board" becomes every board of the
            // stored "line" and no tile stays marked. Any other click, also on the only tile shown,
            // makes the clicked board the only entry, e.g. a list of 4 becomes a list of 1.
            if (props.get("board") != null && availableBoards.size() == 1 && (Boolean) container.getData("selected")) {
              ArrayList<BoardType> boards = StellarSupportedProducts.getBoardsLine((String)props.get("line"));
              props.put("board", boards);
              refreshBoardSelection(null);
            } else {
              ArrayList<BoardType> boardsList = new ArrayList<>();
              boardsList.add((BoardType) (container.getData("board")));
              props.put("board", boardsList);
              refreshBoardSelection(container);
            }
            // Repaints every tile to match the flags that refreshBoardSelection just set.
            checkBoardSelection();
            ((AbstractWizardPage)getNextPage()).refresh();
          }

          @Override
          public void mouseDoubleClick(MouseEvent e) {
          }
        });

        // The same layout data is used whether the CPN is shown as a link or as a label.
        TableWrapData layoutBoard = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE);
        layoutBoard.align = TableWrapData.CENTER;
        // Boards with a non-empty link get a clickable CPN; the others get a disabled label.
        if (board.getLink() != null && board.getLink().length() > 0) {

          Hyperlink link;

          // On Linux the hyperlink is created without the SWT.WRAP and SWT.CENTER styles.
          if (OsUtils.isLinux()) {
            link = toolkit.createHyperlink(compBoard, board.getCpn(), SWT.NONE);
          } else {
            link = toolkit.createHyperlink(compBoard, board.getCpn(), SWT.WRAP | SWT.CENTER);
          }
          link.addHyperlinkListener(new IHyperlinkListener() {
            @Override
            public void linkExited(HyperlinkEvent e) {
            }

            @Override
            public void linkEntered(HyperlinkEvent e) {
            }

            @Override
            public void linkActivated(HyperlinkEvent e) {
              try {
                // A malformed URL or a browser that fails to open is only logged, and the wizard
                // stays as it is.
                PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(board.getLink()));
              } catch (PartInitException e1) {
                LogManager.getLogger().logError(e1);
              } catch (MalformedURLException e1) {
                LogManager.getLogger().logError(e1);
              }
            }

          });

          link.setToolTipText(board.getDescription());
          link.setLayoutData(layoutBoard);
          link.setEnabled(true);
        } else {
          final Label link = toolkit.createLabel(compBoard, board.getCpn(), SWT.WRAP | SWT.CENTER);
          link.setToolTipText(board.getDescription());
          link.setLayoutData(layoutBoard);
          link.setEnabled(false);

        }
      }
    }
    // After the tiles change, the container is laid out again and reflow makes the scrolled form
    // recompute its size and scroll bars.
    this.container.redraw();
    this.container.layout(true);
    this.container.update();
    sc.reflow(true);
  }

  /**
   * @param selected
   * @param compBoard
   */
  private void highlight(boolean selected, Composite compBoard) {
    // Returns early for a tile that drawBoards has already disposed.
    if (compBoard.isDisposed()) {
      return;
    }
    // Each tile holds its own highlight background, so the selected tile keeps its image while
    // another is hovered. The image a tile drops is disposed at once; the others stay in
    // toBeDisposed for dispose().
    Image previous = compBoard.getBackgroundImage();
    if (selected) {
      Point size = compBoard.getSize();
      // Each call makes a new image scaled to the tile's current size, which becomes the new
      // highlightImage.
      highlightImage = Activator.getDefault().getImageResized("board.background", size.x, size.y);
      toBeDisposed.add(highlightImage);
      compBoard.setBackgroundImage(highlightImage);
    } else {
      compBoard.setBackgroundImage(null);
    }
    // The old image is disposed only after the new background is set, so the tile never shows a
    // disposed image.
    if (previous != null) {
      toBeDisposed.remove(previous);
      previous.dispose();
    }
  }

  /**
   * Only sets the "selected" flags: the given composite is marked and all others unmarked, and
   * null unmarks every tile. Painting is left to checkBoardSelection.
   */
  private void refreshBoardSelection (Composite selected) {
    for (Composite c:boardComposites) {
      if (c.isDisposed()) {
        continue;
      }
      if (c.equals(selected)) {
        c.setData("selected", true);
      } else {
        c.setData("selected", false);
      }
    }
  }

  /**
   * Applies each live tile's "selected" flag as its highlight, so each selected tile gets a
   * freshly made background image.
   */
  private void checkBoardSelection() {
    for (Composite c:boardComposites) {
      if (c.isDisposed()) {
        continue;
      }
      if ((Boolean) c.getData("selected")) {
        highlight(true, c);
      } else {
        highlight(false, c);
      }
    }
  }

  /**
   * Recomputes the board list from the current combo values, redraws the tiles, stores the list
   * under "board" and updates the page's completion state.
   */
  private void drawBoardSelection(final Map<String, Object> props) {
    String lineID = StellarSupportedProducts.getInstance().getLineID(this.lineCombo.getText());
    // Needs a selected family: the combo index is used to index getFamiliesIDs(), so its order has
    // to match the names from getFamilies() used to fill the combo.
    String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().get(this.familyCombo.getSelectionIndex());
    // The device filter uses the combo text directly, not the "Device" entry in props.
    ArrayList<BoardType> boardSelection = StellarSupportedProducts.getBoardsFamilyLineDevice(familyID,lineID,this.deviceCombo.getText());
    ArrayList<BoardType> boards = RemoveDupBoard(boardSelection);
    drawBoards(props, sc, boards);
    // Stored after drawing, because drawBoards removes "board"; a tile click later narrows this
    // full list to one board.
    props.put("board", boards);
    if (boards.size() == 0)
      atLeastOneBoard = false;
    else
      atLeastOneBoard = true;
    checkDialog();
    ((AbstractWizardPage)getNextPage()).refresh();
  }

  /**
   * Stores the family ID, shows the family image, rebuilds the line and device lists, then redraws
   * the boards.
   */
  private void familySelected() {
    Map<String, Object> propsFamily = getProps();
    String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().get(this.familyCombo.getSelectionIndex());
    propsFamily.put("family", familyID);
    imageLine.setImage(StellarSupportedProducts.getImage(familyID));

    // Update Lines and Devices according to the Family
    updateLinesDevicesFilter();
    // Read after the update, which has moved the line combo to its first entry, the all-lines
    // item.
    propsFamily.put("line", StellarSupportedProducts.getInstance().getLineID(lineCombo.getText()));

    // Update Board Selection
    drawBoardSelection(propsFamily);
  }


  /**
   * Rebuilds the line combo from the lines of the selected family's boards, with LINE_ALL first,
   * and fills the device combo with the devices of all those lines.
   */
  private void updateLinesDevicesFilter () {
    String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().get(this.familyCombo.getSelectionIndex());
    ArrayList<BoardType> boardsFamily = StellarSupportedProducts.getBoardsFamily(familyID);
    ArrayList<BoardType> boards = RemoveDupBoard(boardsFamily);

    // Update Lines according to the Family
    ArrayList<String> linesFamily = new ArrayList<>();
    ArrayList<String> devicesLines = new ArrayList<>();
    // Seeding LINE_ALL stops a board line of that name from being added a second time; it is then
    // removed so that only the real lines are sorted, and put back at index 0.
    linesFamily.add(StellarSupportedProducts.LINE_ALL);

    for (BoardType board:boards) {
        String lineFamily = StellarSupportedProducts.getInstance().getLine(board.getLine());

        boolean lineFamilyFound = false;
        for (String line:linesFamily) {
          if (line.equals(lineFamily))
            lineFamilyFound = true;
        }
        // A board whose line has no name is left out of the list; the board and every board of the
        // family are printed to standard output.
        if (lineFamily != null) {
          if (lineFamilyFound == false)
            linesFamily.add(lineFamily);
        } else {
          System.out.println("Warning: A board component doesn't contain family information, return : " + board.getCpn() + " = " + lineFamily);
          for (BoardType boardinfo : boards) {
            System.out.println("BoardId-Debug : " + boardinfo.toString() + "-" + boardinfo.getFamily());
          }
        }
    }
    linesFamily.remove(StellarSupportedProducts.LINE_ALL);
    linesFamily.sort(new NaturalOrderComparator());
    linesFamily.add(0, StellarSupportedProducts.LINE_ALL);
    lineCombo.setItems(linesFamily.toArray(new String[linesFamily.size()]));
    lineCombo.select(0);

    // Starts at 1 to skip LINE_ALL; device names are kept once each across all the family's lines.
    for (int i = 1; i<linesFamily.size(); i++) {
      String Line = StellarSupportedProducts.getInstance().getLineID(linesFamily.get(i));
      ArrayList<DeviceType> devicesLine = StellarSupportedProducts.getDevicesLine(Line);
      for (DeviceType device : devicesLine) {
        boolean deviceLineFound = false;
        for (String deviceLine : devicesLines) {
          if (deviceLine.equals(device.getName()))
            deviceLineFound = true;
        }
        if (deviceLineFound == false)
          devicesLines.add(device.getName());
      }
    }
    deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
    deviceCombo.select(0);

  }

  /**
   * Stores the line ID, narrows the device combo to that line, shows the line image, then redraws
   * the boards.
   */
  private void lineSelected() {
    Map<String, Object> props = getProps();
    String lineID = StellarSupportedProducts.getInstance().getLineID(lineCombo.getText());
    props.put("line", lineID);

    // Update Devices according to the Line
    updateDevicesFilter(lineID);

    imageLine.setImage(StellarSupportedProducts.getImage(lineID));

    //Update the family
    if (lineCombo.getSelectionIndex() == 0) {// All
      familyCombo.select(0);
    }
    // Update Board Selection
    drawBoardSelection(props);
  }


  /**
   * Fills the device combo with the line's device names, each kept once in first-seen order, and
   * selects the first.
   */
  private void updateDevicesFilter (String lineID) {
    ArrayList<DeviceType> devicesLine = StellarSupportedProducts.getDevicesLine(lineID);
    ArrayList<String> devicesLines = new ArrayList<>();

    for (DeviceType device:devicesLine) {
      boolean deviceLineFound = false;
      for (String deviceLine:devicesLines) {
        if (deviceLine.equals(device.getName()))
          deviceLineFound = true;
      }
      if (deviceLineFound == false)
        devicesLines.add(device.getName());
    }
    deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
    deviceCombo.select(0);

  }

  /**
   * Stores the device under "Device" and redraws the boards for it.
   */
  private void deviceSelected() {
    Map<String, Object> props = getProps();
    String deviceID = deviceCombo.getText();
    ArrayList<DeviceType> devices = StellarSupportedProducts.getInstance().getDevices();
    // The loop only ever assigns an id equal to the combo text, so the stored value is that text.
    for (DeviceType device:devices) {
      if (device.getId().equals(this.deviceCombo.getText()))
        deviceID = device.getId();
    }

    props.put("Device", deviceID);
    drawBoardSelection(props);
  }

  /**
   * Keeps the first board of each CPN, among those that pass ApplicationType.checkApplications;
   * e.g. A (CPN X), B (CPN X), C (CPN Y) give A and C. A board already kept with a null CPN never
   * counts as a match, so boards without a CPN are all kept.
   */
  private ArrayList<BoardType> RemoveDupBoard (ArrayList<BoardType> boards) {
    ArrayList<BoardType> boardList = new ArrayList<BoardType>();
    boolean boardFound;
    //remove double selection  of board with same CPN
    for (BoardType board : boards ) {
      boardFound = false;
      for (BoardType boardItem : boardList) {
        if (boardItem.getCpn()!=null && boardItem.getCpn().equals(board.getCpn()))
          boardFound = true;
      }
      if (boardFound == false)
        if (ApplicationType.checkApplications(board) == true)
          boardList.add(board);
    }
    return boardList;
  }

  @Override
  public void refresh() {
    lineSelected();
    deviceSelected();
    checkDialog();

  }

  @Override
  public void checkDialog() {
    // With no board to choose, an information message is shown and the wizard cannot move past
    // this page.
    if (!atLeastOneBoard) {
      setMessage(Messages.StellarNewWizardPage1_10, INFORMATION);
      setPageComplete(false);
    } else {
      setMessage(null);
      setPageComplete(true);
    }

  }
}
