/*
 * Drives the main editor window of a BDRML diagram. It binds the FXML controls, draws a
 * grid-backed canvas inside a zoomable GesturePane, and fills palettes from which primitives and
 * relations are dragged onto the canvas. A CanvasContext is built for each loaded document and is
 * shared by the drop handlers, the Delete action, the selection editor and the file commands;
 * `syncDoc` replaces it whenever a document is opened. Document changes flow back through an
 * invalidation callback that refreshes the code view and the window title, which marks unsaved
 * edits. Open, save, save-as, export and close handling read and write the document as JSON.
 */
package net.selnomex.sbdrml.controller;

import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;

import io.atlassian.fugue.Checked;
import io.atlassian.fugue.Option;
import io.atlassian.fugue.Pair;
import io.atlassian.fugue.Unit;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.util.Duration;

import net.kurobako.gesturefx.GesturePane;
import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.StageContext;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.Selectable;
import net.selnomex.sbdrml.canvas.element.Grid;
import net.selnomex.sbdrml.canvas.element.edge.CEdge;
import net.selnomex.sbdrml.canvas.element.node.CTextNode;
import net.selnomex.sbdrml.canvas.element.node.CanvasNodeElement;
import net.selnomex.sbdrml.component.OneWayStringConverter;
import net.selnomex.sbdrml.model.BdrmlDocument;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.Anchor2D;
import net.selnomex.sbdrml.model.attr.Anchor2DVal;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.primitive.BehaviorVal;
import net.selnomex.sbdrml.model.primitive.ExternalVal;
import net.selnomex.sbdrml.model.primitive.InternalVal;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.relation.CopySingleArrowVal;
import net.selnomex.sbdrml.model.relation.CopyVal;
import net.selnomex.sbdrml.model.relation.PseudoKind;
import net.selnomex.sbdrml.model.relation.ReadVal;
import net.selnomex.sbdrml.model.relation.ReceiveVal;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.model.relation.RelationKind;
import net.selnomex.sbdrml.model.relation.SendVal;
import net.selnomex.sbdrml.model.relation.TransVal;
import net.selnomex.sbdrml.model.relation.UpdateVal;
import net.selnomex.sbdrml.model.relation.WriteVal;
import net.selnomex.sbdrml.util.FlatDocuments;
import net.selnomex.sbdrml.util.FxUtils;
import net.selnomex.sbdrml.util.Libraries;

import org.controlsfx.control.SegmentedButton;
import org.controlsfx.tools.Platform;
import org.fxmisc.easybind.EasyBind;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller for one main window, created with its stage context and an optional document already
 * loaded from disk. `initialize` must run after the FXML fields are injected, because it wires
 * every control and creates the first CanvasContext.
 */
@SuppressWarnings("WeakerAccess")
public final class MainController implements Initializable {

	private static final Logger log = LoggerFactory.getLogger(MainController.class);

	/**
	 * Offset of the single bend point used by the self-looping path of an UPDATE relation.
	 */
	public static final int UPDATE_BEND_OFFSET = -50;
	public static final double HALF = 0.5;

	/**
	 * Zoom bounds and step for the zoom buttons, in percent: from 10% to 300% in steps of 10.
	 */
	private static final int MAXIMUM_SCALE_PERCENT = 300;
	private static final int MINIMUM_SCALE_PERCENT = 10;
	private static final int SCALE_STEP = 10;

	/**
	 * Gray with 20% opacity, used for the grid lines.
	 */
	private static final Color GRAY_COLOR = Color.color(0, 0, 0, 0.2);
	/**
	 * Size of a newly dropped primitive. Its centre is placed at the drop point.
	 */
	private static final int DEFAULT_WIDTH = 200;
	private static final int DEFAULT_HEIGHT = 100;
	/**
	 * The canvas is this many grid cells wide and high.
	 */
	private static final int GRID_SPACING_MULTIPLIER = 200;

	private static final double DEFAULT_ZOOM_VALUE = 100.0;
	private static final double PERCENT_BASE = 100.0;
	/**
	 * The same scale bounds as the percent constants, expressed as GesturePane scale factors (0.1
	 * to 3.0).
	 */
	private static final float MAX_SCALE = 3.0f;
	private static final double MIN_SCALE = 0.1;
	/**
	 * Preset zoom levels in percent. The scale listener selects one of these only when the rounded
	 * current percentage equals it exactly.
	 */
	private static final ObservableList<Double> ZOOM_VALUES =
			FXCollections.observableArrayList(10d, 25d, 50d, 75d, 100d, 150d, 200d, 300d);
	private static final double ZOOM_MULTIPLIER = 0.2;
	private static final Duration ZOOM_ANIMATE_DURATION = Duration.millis(200);

	/**
	 * The only file extension that is opened. It is also appended on save when the chosen name has
	 * no extension.
	 */
	private static final String EXTENSION = "bdr";
	private static final FileChooser.ExtensionFilter BDRML_EXT_FILTER =
			new FileChooser.ExtensionFilter("BDRML document", "*." + EXTENSION);

	/**
	 * Fraction of the split pane given to the canvas in the split perspective.
	 */
	private static final double VIEW_PANE_DIVIDER_POSITIONS = 0.8;

	private final StageContext context;
	/**
	 * Diagram surface. Its first two children are always the backdrop and the grid layer, because
	 * `syncDoc` resets the children to those two before rendering.
	 */
	private final Pane canvas = new Pane();
	private final Grid grid = new Grid(25);
	private final StackPane backdrop = new StackPane();
	private final StackPane gridPane = new StackPane();

	@FXML
	private VBox root;
	@FXML
	private MenuBar menu;
	@FXML
	private MenuItem close;
	@FXML
	private MenuItem create;
	@FXML
	private MenuItem open;
	@FXML
	private MenuItem save;
	@FXML
	private MenuItem saveAs;
	@FXML
	private MenuItem delete;
	@FXML
	private MenuItem about;
	@FXML
	private MenuItem export;
	@FXML
	private SplitPane viewPane;
	@FXML
	private StackPane canvasPane;
	@FXML
	private StackPane codePane;
	@FXML
	private TextArea codeArea;
	@FXML
	private Button zoomIn;
	@FXML
	private Label zoom;
	@FXML
	private Button zoomOut;
	@FXML
	private ChoiceBox<Double> zoomPresets;
	@FXML
	private FlowPane primitivesPane;
	@FXML
	private TitledPane primitivesTitledPane;
	@FXML
	private HBox zoomHBox;
	@FXML
	private TitledPane relationsTitledPane;
	@FXML
	private FlowPane relationsPane;
	@FXML
	private Pane editorPane;
	@FXML
	private SegmentedButton perspectives;
	@FXML
	private ToggleButton graphToggle;
	@FXML
	private ToggleButton splitToggle;
	@FXML
	private ToggleButton bdrmlToggle;

	/**
	 * Location of the document on disk. It is none for a new document until the first successful
	 * save.
	 */
	private Option<Path> file;
	private CanvasContext canvasContext;
	/**
	 * Document shown when the window first initializes: the loaded one, or an empty one.
	 */
	private BdrmlDocument initial;
	/**
	 * Last window geometry while not maximized. It is restored when the window is un-maximized.
	 */
	private double lastWindowWidth;
	private double lastWindowHeight;
	private double lastWindowXPosition;
	private double lastWindowYPosition;
	/**
	 * Current zoom in percent. The zoom buttons step it, and the scale listener and the preset box
	 * overwrite it.
	 */
	private double currentZoomLevel;

	/**
	 * Splits the optional (path, document) pair. Without one, the window starts with an empty,
	 * unsaved document.
	 */
	public MainController(final StageContext context, final Option<Pair<Path, BdrmlDocument>> doc) {
		this.context = context;
		file = doc.map(Pair::left);
		initial = doc.map(Pair::right).getOrElse(BdrmlDocument.createEmpty());

		// setup native menu bar on macOS
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Sketch BDRML");
	}

	/**
	 * Records the window's normal size and position, and keeps them current through listeners. A
	 * change is recorded only while the window is not filling the primary screen's visual bounds.
	 * On maximize, the listeners resize the stage to those bounds; on un-maximize, they restore
	 * the saved size and position.
	 */
	private void configureStageMaximizeFeature() {
		// setup stage maximize feature
		lastWindowHeight = context.getStage().getHeight();
		lastWindowWidth = context.getStage().getWidth();
		lastWindowXPosition = context.getStage().getX();
		lastWindowYPosition = context.getStage().getY();

		context.getStage().widthProperty().addListener((observable, oldValue, newValue) -> {
			final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
			final double screenWidth = primaryScreenBounds.getWidth();
			final double stageWidth = context.getStage().getWidth();

			// Ignores width changes caused by maximizing. The saved width is not overwritten with
			// the full-screen width.
			if (lastWindowWidth != screenWidth && !context.getStage().isMaximized() && screenWidth != stageWidth) {
				lastWindowWidth = stageWidth;
			}
		});
		context.getStage().heightProperty().addListener((observable, oldValue, newValue) -> {
			final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
			final double screenHeight = primaryScreenBounds.getHeight();
			final double stageHeight = context.getStage().getHeight();

			if (lastWindowHeight != screenHeight && !context.getStage().isMaximized() && screenHeight != stageHeight) {
				lastWindowHeight = stageHeight;
			}
		});
		context.getStage().xProperty().addListener((observable, oldValue, newValue) -> {
			final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
			final double screenWidth = primaryScreenBounds.getWidth();
			final double screenHeight = primaryScreenBounds.getHeight();
			final double stageWidth = context.getStage().getWidth();
			final double stageHeight = context.getStage().getHeight();

			// Position is recorded only when neither the width nor the height matches the screen.
			// A move caused by maximizing therefore does not replace the saved position.
			if (lastWindowWidth != screenWidth && screenWidth != stageWidth && lastWindowHeight != screenHeight
					&& screenHeight != stageHeight) {
				lastWindowXPosition = context.getStage().getX();
			}
		});
		context.getStage().yProperty().addListener((observable, oldValue, newValue) -> {
			final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
			final double screenWidth = primaryScreenBounds.getWidth();
			final double screenHeight = primaryScreenBounds.getHeight();
			final double stageWidth = context.getStage().getWidth();
			final double stageHeight = context.getStage().getHeight();

			if (lastWindowWidth != screenWidth && screenWidth != stageWidth && lastWindowHeight != screenHeight
					&& screenHeight != stageHeight) {
				lastWindowYPosition = context.getStage().getY();
			}
		});
		context.getStage().maximizedProperty().addListener((observable, oldValue, newValue) -> {
			// Before growing the stage, the current size is saved, unless it already equals the
			// screen size.
			if (newValue) {
				final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
				final double screenWidth = primaryScreenBounds.getWidth();
				final double screenHeight = primaryScreenBounds.getHeight();
				final double stageWidth = context.getStage().getWidth();
				final double stageHeight = context.getStage().getHeight();

				if (lastWindowWidth != screenWidth && screenWidth != stageWidth) {
					lastWindowWidth = stageWidth;
				}
				if (lastWindowHeight != screenHeight && screenHeight != stageHeight) {
					lastWindowHeight = stageHeight;
				}

				context.getStage().setHeight(screenHeight);
				context.getStage().setWidth(screenWidth);
			} else {
				// Restores the geometry recorded before maximizing. Position is restored here,
				// even though it is not changed on maximize.
				context.getStage().setHeight(lastWindowHeight);
				context.getStage().setWidth(lastWindowWidth);
				context.getStage().setX(lastWindowXPosition);
				context.getStage().setY(lastWindowYPosition);
			}
		});
	}

	@Override
	public void initialize(final URL location, final ResourceBundle resources) {
		configureStageMaximizeFeature();

		// On macOS the menu moves into the system menu bar. The bindings below then remove the
		// in-window bar from layout and hide it.
		if (Platform.getCurrent() == Platform.OSX) {
			menu.setUseSystemMenuBar(true);
		}
		menu.managedProperty().bind(menu.useSystemMenuBarProperty().not());
		menu.visibleProperty().bind(menu.managedProperty());

		// handle key press globally
		context.getStage().addEventHandler(KeyEvent.KEY_PRESSED, event -> {
			final KeyCode code = event.getCode();
			// Delete and Backspace anywhere in the window are consumed and routed to the Delete
			// menu item. `handleDeleteSelected` then decides whether anything is actually removed.
			if (code == KeyCode.DELETE || code == KeyCode.BACK_SPACE) {
				event.consume();
				delete.fire();
			}
		});

		// The grid layer ignores the mouse, so clicks and drags reach the canvas and its nodes.
		// Each gradient uses absolute coordinates, repeats every spacing pixels, and is gray only
		// for the first 1/spacing of that length, which is one pixel. Together the two gradients
		// draw one-pixel vertical and horizontal grid lines.
		gridPane.setMouseTransparent(true);
		gridPane.setBackground(
				new Background(
						new BackgroundFill(
								new LinearGradient(0.0, 0.0, 0.0 + grid.getSpacing(), 0.0, false, CycleMethod.REPEAT,
										new Stop(1.0 / grid.getSpacing(), GRAY_COLOR),
										new Stop(1.0 / grid.getSpacing(), Color.TRANSPARENT)),
								null, null),
						new BackgroundFill(
								new LinearGradient(0.0, 0.0, 0.0, 0.0 + grid.getSpacing(), false, CycleMethod.REPEAT,
										new Stop(1.0 / grid.getSpacing(), GRAY_COLOR),
										new Stop(1.0 / grid.getSpacing(), Color.TRANSPARENT)),
								null, null)));
		gridPane.prefWidthProperty().bind(canvas.widthProperty());
		gridPane.prefHeightProperty().bind(canvas.heightProperty());
		backdrop.setMouseTransparent(true);
		backdrop.prefWidthProperty().bind(canvas.widthProperty());
		backdrop.prefHeightProperty().bind(canvas.heightProperty());

		// This creates canvasContext and binds Delete to its selection. The palettes below read it,
		// so this call must stay before them.
		syncDoc(initial);

		// Shows the canvas, the code view, or both, depending on the selected perspective. If the
		// user deselects every toggle, graph view is selected again, which re-runs this
		// subscriber.
		EasyBind.subscribe(perspectives.getToggleGroup().selectedToggleProperty(), t -> {
			if (t == graphToggle) {
				viewPane.getItems().setAll(canvasPane);
			} else if (t == bdrmlToggle) {
				viewPane.getItems().setAll(codePane);
			} else if (t == splitToggle) {
				viewPane.getItems().setAll(canvasPane, codePane);
				viewPane.setDividerPositions(VIEW_PANE_DIVIDER_POSITIONS);
			} else {
				perspectives.getToggleGroup().selectToggle(graphToggle);
			}
		});

		// setup zoom (GesturePane) + canvasPane + zoomPresets
		final GesturePane projection = new GesturePane(canvas);
		VBox.setVgrow(projection, Priority.ALWAYS);
		projection.setFitMode(GesturePane.FitMode.COVER);

		// Shows the live scale as a percentage, e.g. scale 1.5 is shown as "150.00%" followed by a
		// line separator.
		zoom.textProperty().bind(projection.currentScaleProperty().multiply(PERCENT_BASE).asString("%.2f%%%n"));

		canvasPane.getChildren().add(projection);

		// setup primitives
		primitivesPane.getChildren().addAll(
				Arrays.stream(PrimitiveKind.values()).map(primitiveKind -> Libraries.mkPrimitive(primitiveKind, canvasContext))
						.collect(Collectors.toList()));
		// setup relations
		relationsPane.getChildren().addAll(
				Arrays.stream(PseudoKind.values()).map(pseudoKind -> Libraries.mkRelation(pseudoKind, canvasContext))
						.collect(Collectors.toList()));

		zoomOut.setOnAction(event -> {
			// The step is applied only if the result stays within bounds, e.g. from 10% the button
			// does nothing, and from 20% it animates to scale 0.1.
			if (currentZoomLevel - SCALE_STEP >= MINIMUM_SCALE_PERCENT) {
				currentZoomLevel -= SCALE_STEP;
				projection.animate(ZOOM_ANIMATE_DURATION).zoomTo(currentZoomLevel / PERCENT_BASE,
						projection.viewportCentre());
			}
		});
		zoomIn.setOnAction(event -> {
			if (currentZoomLevel + SCALE_STEP <= MAXIMUM_SCALE_PERCENT) {
				currentZoomLevel += SCALE_STEP;
				projection.animate(ZOOM_ANIMATE_DURATION).zoomTo(currentZoomLevel / PERCENT_BASE,
						projection.viewportCentre());
			}
		});

		zoomPresets.setItems(ZOOM_VALUES);

		projection.setScrollZoomFactor(2.0);

		// Keeps the preset box and currentZoomLevel in line with the real scale, including scroll
		// or gesture zoom. For example, scale 0.75 gives 75, which selects that preset, while
		// 0.756 rounds to 76 and clears the selection. Clearing sets the value to null, which the
		// value subscriber below ignores.
		EasyBind.subscribe(projection.currentScaleProperty(), d -> {
			if (d != null) {
				final double newZoom = Math.round(d.doubleValue() * PERCENT_BASE);
				if (!ZOOM_VALUES.contains(newZoom)) {
					zoomPresets.getSelectionModel().select(null);
				} else {
					zoomPresets.getSelectionModel().select(newZoom);
				}
				currentZoomLevel = (newZoom / SCALE_STEP) * SCALE_STEP;
			}
		});

		projection.setMinScale(MIN_SCALE);
		projection.setMaxScale(MAX_SCALE);
		projection.setFitMode(GesturePane.FitMode.CENTER);

		final NumberFormat formatter = new DecimalFormat("#0.00");
		zoomPresets.setConverter(new OneWayStringConverter<>(s -> s == null ? "" : formatter.format(s) + "%"));

		// Choosing a preset zooms at once, without animation, around the viewport centre.
		EasyBind.subscribe(zoomPresets.valueProperty(), d -> {
			if (d != null) {
				currentZoomLevel = d;
				projection.zoomTo(currentZoomLevel / PERCENT_BASE, projection.viewportCentre());
			}
		});

		// Runs after the value subscriber is registered, so the default 100% is actually applied
		// to the projection.
		zoomPresets.getSelectionModel().select(DEFAULT_ZOOM_VALUE);

		// Deferred until after layout, so centring uses the final viewport size.
		javafx.application.Platform.runLater(() -> projection.centreOn(Point2D.ZERO));

		// context / menu
		delete.setOnAction(this::handleDeleteSelected);
		// Both the window close button and the Close menu item go through `handleClose`, which
		// consumes the event and closes only after the unsaved-changes check.
		context.getStage().setOnCloseRequest(event -> handleClose(event));
		close.setOnAction(event -> {
			handleClose(event);
		});
		create.setOnAction(event -> {
			MainApp.newMainFrame(context.newStage(), Option.none()).show();
		});
		open.setOnAction(event -> {
			handleOpen();
		});
		save.setOnAction(event -> {
			handleSave();
		});
		saveAs.setOnAction(event -> {
			handleSaveAs();
		});
		export.setOnAction(event -> {
			// Export opens as an application-modal dialog owned by this window. Its start
			// directory is the parent of the current file when that path is a regular file,
			// otherwise the path itself. Without a file, the inferred working directory is used.
			final StageContext stageContext = context.newStage();
			stageContext.getStage().initOwner(context.getStage());
			stageContext.getStage().initModality(Modality.APPLICATION_MODAL);
			MainApp.newFrame("layouts/ExportController.fxml", stageContext, c -> new ExportController(c,
					file.flatMap(p -> Option.option(java.nio.file.Files.isRegularFile(p) ? p.getParent() : p))
							.orElse(MainApp.inferWorkingDirectory()),
					canvasContext.getDoc(), canvasContext)).show();
		});

		about.setOnAction(event -> {
			MainApp.newFrame("layouts/AboutLayout.fxml", context.newStage(), AboutController::new).show();
		});

		// when a side control gains focus, move the selection from a condition to its parent relation
		final ChangeListener<Boolean> deselectListener = (observable, oldValue, newValue) -> {
			if (newValue) {
				deselectConditionOnTheCanvas();
			}
		};
		primitivesTitledPane.focusedProperty().addListener(deselectListener);
		relationsTitledPane.focusedProperty().addListener(deselectListener);
		zoomHBox.getChildren().forEach(node -> node.focusedProperty().addListener(deselectListener));
		perspectives.getButtons().forEach(toggleButton -> toggleButton.focusedProperty().addListener(deselectListener));
	}

	/**
	 * If a condition text node is selected, it is focused first and then its parent relation's
	 * edge, so the relation ends up selected. An edge that has a parent relation likewise hands
	 * the selection to that relation's edge.
	 */
	private void deselectConditionOnTheCanvas() {
		if (canvasContext.getSelectedPane() instanceof CTextNode) {
			final CTextNode selectedCondition = (CTextNode) canvasContext.getSelectedPane();

			canvasContext.requestFocusToThePane(canvasContext.getTextNodes().get(selectedCondition.getConditionElem()));
			// select also parent relation
			canvasContext.requestFocusToThePane(canvasContext.getEdges().get(selectedCondition.getParentRelation()));
		}

		if (canvasContext.getSelectedPane() instanceof CEdge) {
			final CEdge selectedEdge = (CEdge) canvasContext.getSelectedPane();
			if (selectedEdge.getParentRelation() != null) {
				canvasContext.requestFocusToThePane(canvasContext.getEdges().get(selectedEdge.getParentRelation()));
			}
		}
	}

	/**
	 * Adds relation handling to a node and returns the same element. A click completes a pending
	 * relation with this node as target. Dragging a relation entry onto the node either adds an
	 * UPDATE self-relation at once or starts a follow arrow from this node and waits for a target
	 * click.
	 */
	private <T extends Primitive> CanvasNodeElement<T, NodeAttr> decorateWithDropHandler(
			final CanvasNodeElement<T, NodeAttr> cne) {
		final Node node = cne.root();
		// This is an event filter, so a click that completes a pending relation is consumed before
		// the node's own click handling. The pending consumer runs before the follow arrow is
		// removed, because `addRelationToCanvas` reads that arrow's attributes.
		node.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
			final Consumer<CanvasNodeElement<? extends Primitive, NodeAttr>> pending =
					canvasContext.getPendingElement().get();
			if (pending != null) {
				log.info("There was pending element {}, trying to fulfill", pending);
				pending.accept(cne);
				canvasContext.removeFollowArrow();
				canvasContext.getPendingElement().set(null);
				event.consume();
			}
		});
		node.setOnDragOver(event -> {
			// Only drags whose payload resolves to a relation kind (the right side) are accepted
			// on a node. Primitive drags are left for the canvas.
			Libraries.resolveDrag(event).flatMap(x -> x.right().toOption()).forEach(k -> {
				event.acceptTransferModes(TransferMode.ANY);
				event.consume();
			});
		});
		final Primitive source = cne.elem().value();
		node.setOnDragDropped(event -> {
			Libraries.resolveDrag(event).flatMap(x -> x.right().toOption()).forEach(pseudoKind -> {
				// the case which need special handling
				if (pseudoKind.equals(PseudoKind.UPDATE_ARROW)) {
					// UPDATE relates a node to itself, so it is resolved against the source kind
					// alone and added immediately. An empty result means the source kind does not
					// support UPDATE and only an alert is shown.
					source.kind().resolveKind(source.kind(), pseudoKind).fold(() -> {
						final Alert alert = new Alert(Alert.AlertType.INFORMATION,
								"Update cannot be applied to a " + source.kind().stringRep(),
								new ButtonType[] {});
						alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
						alert.setHeaderText("Unsupported Relation");
						alert.showAndWait();
						return Unit.Unit();
					}, k -> {
						addRelationToCanvas(cne.elem(), cne.elem(), k);
						return Unit.Unit();
					});
					// defer because we need only target
				} else {
					context.getStage().getScene().setCursor(Cursor.OPEN_HAND);
					// Draws an arrow from the source with no target yet, and stores a callback in
					// the shared pending slot. That callback is what the click filter on the next
					// clicked node invokes.
					canvasContext.addFollowRelationToCanvas(cne.elem(), null,
							source.kind().resolveFollowArrowKind(source.kind(), pseudoKind).getOrNull(), pseudoKind);
					canvasContext.getPendingElement().set(targetCne -> {
						final Elem<? extends Primitive, NodeAttr> target = targetCne.elem();
						// reset mouse to the original icon
						context.getStage().getScene().setCursor(Cursor.DEFAULT);
						// Same element identity means the user clicked the source node again,
						// which this relation does not allow.
						if (cne.elem() == target) {
							final Alert alert = new Alert(Alert.AlertType.INFORMATION,
									"This relation cannot be applied to itself",
									new ButtonType[] {});
							alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
							alert.setHeaderText("Unsupported Relation");
							alert.showAndWait();
							return;
						}
						// The relation kind is decided by the target's kind, given the source kind
						// and the dragged pseudo kind. An empty result means this source/target
						// pair is not allowed.
						target.value().kind().resolveKind(source.kind(), pseudoKind).fold(() -> {
							final Alert alert = new Alert(Alert.AlertType.INFORMATION,
									String.format("This relation cannot be applied from %s to %s",
											source.kind().stringRep(), target.value().kind().stringRep()),
									new ButtonType[] {});
							alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
							alert.setHeaderText("Unsupported Relation");
							alert.showAndWait();
							return Unit.Unit();
						}, relationKind -> {
							addRelationToCanvas(cne.elem(), target, relationKind);
							return Unit.Unit();
						});
					});
				}
				event.setDropCompleted(true);
				event.consume();
			});
		});
		return cne;
	}

	/**
	 * Creates a primitive of the given kind with default text and a 200×100 size, centred on (x,
	 * y) before snapping. For example, a drop at (300, 200) asks to snap (200, 150) as its
	 * top-left corner. The new node already has drop handlers attached.
	 */
	private CanvasNodeElement<Primitive, NodeAttr> addPrimitiveToCanvas(final double x, final double y,
			final PrimitiveKind kind) {
		final double width = DEFAULT_WIDTH;
		final double height = DEFAULT_HEIGHT;
		// center around half of the primitive dimensions
		final Coordinate2D initialPosition = Coordinate2DVal.of(grid.snapTo(x - width / 2d),
				grid.snapTo(y - height / 2d));
		switch (kind) {
			case BEHAVIOR:
				return decorateWithDropHandler(canvasContext.addPrimitive(BehaviorVal.of("Behaviour"),
						NodeAttrVal.of(initialPosition, Dimension2DVal.of(width, height))));
			case INTERNAL:
				return decorateWithDropHandler(canvasContext.addPrimitive(InternalVal.of("Internal Data", "int"),
						NodeAttrVal.of(initialPosition, Dimension2DVal.of(width, height))));
			case EXTERNAL:
				return decorateWithDropHandler(canvasContext.addPrimitive(ExternalVal.of("External Data", "int"),
						NodeAttrVal.of(initialPosition, Dimension2DVal.of(width, height))));
			default:
				throw new IllegalArgumentException("Unknown kind " + kind);
		}
	}

	/**
	 * Builds an empty relation of the resolved kind and adds it between the two elements. Every
	 * relation starts with no conditions.
	 */
	private void addRelationToCanvas(final Elem<? extends Primitive, NodeAttr> source,
			final Elem<? extends Primitive, NodeAttr> target, final RelationKind kind) {
		// UPDATE gets a loop path from anchor (0, 0.5) to anchor (0.5, 0) with one bend at (-50,
		// -50). For every other kind, the centre-to-centre default is replaced by the attributes
		// of the pending follow edge. That edge must therefore still exist when this is called.
		EdgeAttr attrs = kind == RelationKind.UPDATE
				? EdgeAttrVal.of(Optional.empty(),
						EdgePathVal.of(Anchor2DVal.of(0.0, HALF), Anchor2DVal.of(HALF, 0.0),
								ImmutableList.of(Coordinate2DVal.of(UPDATE_BEND_OFFSET, UPDATE_BEND_OFFSET))))
				: EdgeAttrVal.of(Optional.empty(),
						EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of()));
		if (kind != RelationKind.UPDATE) {
			// retain pending attributes
			attrs = canvasContext.getFollowEdge().elem().attribute();
		}
		final ImmutableList<Elem<RefCondition, EdgeAttr>> preset = ImmutableList.of();
		final Relation<?, ?, Elem<RefCondition, EdgeAttr>> val;
		switch (kind) {
			case TRANS:
				val = TransVal.of(preset);
				break;
			case READ:
				val = ReadVal.of(preset);
				break;
			case WRITE:
				val = WriteVal.of(Optional.empty(), preset);
				break;
			case SEND:
				val = SendVal.of(Optional.empty(), preset);
				break;
			case RECEIVE:
				val = ReceiveVal.of(preset);
				break;
			case COPY_SINGLE_ARROW:
				val = CopySingleArrowVal.of(preset);
				break;
			case COPY:
				val = CopyVal.of(preset);
				break;
			case UPDATE:
				val = UpdateVal.of("", preset);
				break;
			default:
				throw new IllegalArgumentException("Unknown kind " + kind);
		}
		canvasContext.addRelation(source, target, val, attrs);
	}

	/**
	 * Makes the given document the window's document. It rebuilds the canvas, replaces
	 * canvasContext, and rewires everything that depends on it: Delete enablement, the code view,
	 * title updates, canvas drag-and-drop, the selection editor and node drop handlers.
	 * `initialize` and `openDocument` both call it, so document-specific wiring belongs here
	 * rather than in `initialize`.
	 */
	private void syncDoc(final BdrmlDocument doc) {
		// render freshly created doc
		canvas.getChildren().setAll(backdrop, gridPane);
		canvasContext = new CanvasContext(grid, backdrop, canvas, doc);
		// Rebound on each call, so Delete follows the selection of the current context only.
		delete.disableProperty().bind(canvasContext.getSelected().isNull());
		// reset the pending relation, which was to be fullfilled from previous
		// document, doesn't matter in which state was because it is a new document
		canvasContext.removeFollowArrow();
		canvasContext.getPendingElement().set(null);
		codeArea.setText(canvasContext.getDoc().toString());

		// Continues element numbering after the loaded document's largest id, e.g. a document
		// whose maximum id is 7 makes the next new element 8.
		Elem.setCounter(doc.maxId() + 1);
		// Every change to the document refreshes the code view and the title, which then shows the
		// unsaved-changes mark.
		canvasContext.getDoc().registerInvalidation(bdrmlDocument -> {
			codeArea.setText(bdrmlDocument.toString());
			syncStage();
		});
		javafx.application.Platform.runLater(canvasContext::invalidateDocumentAttributes);
		syncStage();
		// Fixes the canvas to a square of 200 grid cells per side. Binding max to min keeps the
		// pane from growing or shrinking with layout.
		canvas.setMinSize(grid.getSpacing() * GRID_SPACING_MULTIPLIER, grid.getSpacing() * GRID_SPACING_MULTIPLIER);
		canvas.maxHeightProperty().bind(canvas.minHeightProperty());
		canvas.maxWidthProperty().bind(canvas.minWidthProperty());

		canvas.setOnDragOver(event -> {
			// Ignores drags that start on the canvas itself. It records the pointer position in
			// the context and accepts only primitive drags, since relations must be dropped on a
			// node.
			Libraries.resolveDrag(event).filter(kind -> event.getGestureSource() != canvas).forEach(kind -> {
				canvasContext.setMouseX(event.getX());
				canvasContext.setMouseY(event.getY());

				event.acceptTransferModes(kind.<TransferMode[]> fold(primitiveKind -> TransferMode.ANY,
						pseudoKind -> TransferMode.NONE));
				event.consume();
			});
		});

		canvas.setOnDragDropped(event -> {
			Libraries.resolveDrag(event).forEach(kind -> {
				kind.fold(primitiveKind -> {
					// `addPrimitiveToCanvas` places the new primitive centred on the drop point in
					// canvas coordinates.
					decorateWithDropHandler(addPrimitiveToCanvas(event.getX(), event.getY(), primitiveKind));
					return Unit.Unit();
				}, pseudoKind -> {
					// pseudo relations cannot be dropped on canvas
					event.acceptTransferModes(TransferMode.NONE);
					return Unit.Unit();
				});
				event.setDropCompleted(true);
				event.consume();
			});
		});

		// On each new selection, any half-built relation is abandoned if the selected element asks
		// for that, and the side editor is replaced. A selected element must supply a non-null
		// editor, or requireNonNull throws.
		canvasContext.getSelected().addListener(FxUtils.latest(selected -> {
			if (selected == null) {
				return;
			}
			if (selected.cancelDrop()) {
				canvasContext.removeFollowArrow();
				canvasContext.getPendingElement().set(null);
				context.getStage().getScene().setCursor(Cursor.DEFAULT);
			}
			editorPane.getChildren().setAll(Objects.requireNonNull(selected.createEditor()));
		}));

		// render loaded doc
		canvasContext.getNodes().values().forEach(this::decorateWithDropHandler);

		// move focus to the canvas so incoming key events will go to the canvas
		javafx.application.Platform.runLater(() -> {
			canvas.requestFocus();
			// drawing the document and selecting the canvas is no change to it
			canvasContext.getDoc().clearModified();
			syncStage();
		});
	}

	/**
	 * Builds the title from the file name, or "New document", plus "*" when there are unsaved
	 * changes, e.g. "diagram.bdr*".
	 */
	private void syncStage() {
		context.getStage()
				.setTitle(file.map(Path::getFileName).map(Path::toString).getOrElse("New document")
						+ (canvasContext.getDoc().wasModified() ? "*" : ""));
	}

	/**
	 * Deletes the selected element only when its pane holds keyboard focus and the context's
	 * text-focus flag is off. As a result, Delete or Backspace pressed while focus is elsewhere
	 * does not remove diagram elements.
	 */
	private void handleDeleteSelected(final ActionEvent e) {
		e.consume();
		final Selectable selected = canvasContext.getSelected().get();
		// only delete when the selected pane itself holds the focus
		final Node focusOwner = context.getStage().getScene().focusOwnerProperty().get();
		if (canvasContext.getSelectedPane() != null && !canvasContext.getSelectedPane().equals(focusOwner)) {
			return;
		}
		if (selected == null) {
			return;
		}
		if (selected.canDelete()) {
			if (!canvasContext.getTextFocus().get()) {
				selected.delete();
			}
		}
	}

	/**
	 * Always consumes the close event, so the window closes only through an explicit `close()`
	 * call below. Unmodified documents close at once; otherwise the user can keep editing, save
	 * and close, or discard and close.
	 */
	private void handleClose(final Event event) {
		event.consume();

		if (!canvasContext.getDoc().wasModified()) {
			context.getStage().close();
			return;
		}
		final Alert alert = new Alert(Alert.AlertType.CONFIRMATION, "Closing will discard any unsaved changes",
				new ButtonType("Keep editing", ButtonBar.ButtonData.CANCEL_CLOSE), // prevent closing by escape
				new ButtonType("Save", ButtonBar.ButtonData.YES),
				new ButtonType("Close", ButtonBar.ButtonData.NO));
		alert.setHeaderText("Unsaved changes");
		// An empty result (dialog dismissed) and the cancel button both fall to the default branch
		// and keep the window open. Save closes only if saving succeeded, so a cancelled save-as
		// dialog or a write error keeps the window open.
		alert.showAndWait().ifPresent(t -> {
			switch (t.getButtonData()) {
				case YES:
					if (handleSave()) {
						context.getStage().close();
					}
					break;
				case NO:
					context.getStage().close();
					break;
				default:
					break;
			}
		});
	}

	/**
	 * Lets the user pick a file, rejects any extension other than "bdr" with a warning, and
	 * remembers the chosen file's location as the working directory before loading it. Cancelling
	 * the dialog does nothing.
	 */
	private void handleOpen() {
		final FileChooser fc = new FileChooser();
		MainApp.inferWorkingDirectory().map(Path::toFile).forEach(fc::setInitialDirectory);
		fc.getExtensionFilters().add(BDRML_EXT_FILTER);
		fc.setSelectedExtensionFilter(BDRML_EXT_FILTER);
		final File openedFile = fc.showOpenDialog(context.getStage());
		if (openedFile == null) {
			return;
		}

		final String ext = Files.getFileExtension(openedFile.getName());
		if (!EXTENSION.equals(ext)) {
			final Alert alert = new Alert(Alert.AlertType.WARNING,
					String.format("Unsupported file extension: %s, only *.%s is supported", ext, EXTENSION),
					ButtonType.OK);
			alert.setHeaderText("Unsupported file extension");
			alert.showAndWait();
			return;
		}

		final Path path = openedFile.toPath();
		MainApp.persistWorkingDirectory(path);
		openDocument(path);
	}

	/**
	 * Without a known file this behaves as Save As; otherwise it writes to the current path. It
	 * returns whether the document was written.
	 */
	private boolean handleSave() {
		return file.fold(this::handleSaveAs, this::saveDocument);
	}

	/**
	 * Opens the save dialog in the inferred working directory, or in the document's last save
	 * location when that directory exists. The suggested name is the current file name or
	 * "Untitled". It returns false when the dialog is cancelled.
	 */
	private boolean handleSaveAs() {
		final FileChooser fc = new FileChooser();
		MainApp.inferWorkingDirectory().map(Path::toFile).forEach(fc::setInitialDirectory);

		if (canvasContext.getDoc().getLastSaveLocation() != null
				&& !canvasContext.getDoc().getLastSaveLocation().equals("")) {
			final File lastSaveDir = new File(canvasContext.getDoc().getLastSaveLocation());
			if (lastSaveDir.exists()) {
				fc.setInitialDirectory(lastSaveDir);
			}
		}

		fc.getExtensionFilters().add(BDRML_EXT_FILTER);
		fc.setSelectedExtensionFilter(BDRML_EXT_FILTER);
		fc.setInitialFileName(file.map(Path::getFileName).map(Path::toString).getOrElse("Untitled"));
		final File savedFile = fc.showSaveDialog(root.getScene().getWindow());
		if (savedFile == null) {
			return false;
		}
		final Path path = savedFile.toPath();
		MainApp.persistWorkingDirectory(path);
		return saveDocument(path);
	}

	/**
	 * Reads the file as UTF-8, parses the JSON into a flat document, and inflates it. A failure at
	 * any step shows a non-fatal error and leaves the window unchanged. If the current document
	 * has unsaved changes, the loaded one opens in a new window instead of replacing them.
	 */
	private void openDocument(final Path path) {
		log.info("path: {}", path);
		Checked.delay(() -> new String(java.nio.file.Files.readAllBytes(path), StandardCharsets.UTF_8))
				.flatMap(json -> Checked.delay(() -> FlatDocuments.fromJson(json)))
				.flatMap(BdrmlDocument::inflate)
				.toEither()
				.fold(t -> MainApp.nonFatal("Unable to open document", "An error occurred while opening file " + path, t),
						doc -> {
							if (canvasContext.getDoc().wasModified()) {
								MainApp.newMainFrame(context.newStage(), Option.some(Pair.pair(path, doc))).show();
							} else {
								this.file = Option.some(path);
								this.syncDoc(doc);
							}
							return Unit.Unit();
						});
	}

	/**
	 * Writes the flattened document as UTF-8 JSON. Only on success does it clear the modified
	 * flag, adopt the path as the window's file and refresh the title.
	 */
	private boolean saveDocument(final Path selected) {
		// append the default extension when none was given
		final Path path = Files.getFileExtension(selected.toString()).isEmpty()
				? selected.resolveSibling(selected.getFileName() + "." + EXTENSION)
				: selected;

		// The last save location is stored in the document before writing, so it is updated even
		// if the write then fails.
		canvasContext.getDoc().setLastSaveLocation(path.getParent().toAbsolutePath().toString());

		return Checked.delay(() -> FlatDocuments.asJson(canvasContext.getDoc().flatten()))
				.flatMap(s -> Checked.delay(() -> java.nio.file.Files.write(path, s.getBytes(StandardCharsets.UTF_8))))
				.fold(t -> {
					MainApp.nonFatal("Unable to save document", "An error occurred while saving file to " + path, t);
					return false;
				}, f -> {
					canvasContext.getDoc().clearModified();
					file = Option.some(path);
					syncStage();
					return true;
				});
	}
}
