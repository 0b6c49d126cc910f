/*
 * Bundles the drawing settings of one edge: an arrow style for each end, the line style, a path
 * strategy over S, the permitted anchor features and the frame for anchor positions. Every setting
 * except the source arrow is fixed at construction.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import java.util.Set;

public final class EdgeConfig<S> {
    private final CEdgeArrowType target;
    private final CEdgeLineType line;
    private final PathStrategy<S> strategy;
    private final Set<CEdgeAnchorFeature> anchorFeatures;
    private final CEdgeCoordinateSystem anchorPos;
    private CEdgeArrowType source;

    public EdgeConfig(
            final CEdgeArrowType source,
            final CEdgeArrowType target,
            final CEdgeLineType line,
            final PathStrategy<S> strategy,
            final Set<CEdgeAnchorFeature> anchorFeatures,
            final CEdgeCoordinateSystem anchorPos
    ) {
        this.source = source;
        this.target = target;
        this.line = line;
        this.strategy = strategy;
        // The set is kept as given, so later changes to the caller's set show through
        // getAnchorFeatures.
        this.anchorFeatures = anchorFeatures;
        this.anchorPos = anchorPos;
    }

    public CEdgeArrowType getTarget() {
        return target;
    }

    public CEdgeLineType getLine() {
        return line;
    }

    public PathStrategy<S> getStrategy() {
        return strategy;
    }

    public Set<CEdgeAnchorFeature> getAnchorFeatures() {
        return anchorFeatures;
    }

    public CEdgeCoordinateSystem getAnchorPos() {
        return anchorPos;
    }

    public CEdgeArrowType getSource() {
        return source;
    }

    /**
     * Replaces the source arrow style passed to the constructor; the target end keeps its own
     * style.
     */
    public void setSource(final CEdgeArrowType source) {
        this.source = source;
    }
}
