package com.ixrelia.vegascom.SVG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;

/**
 * A two-dimensional k-d tree: each level splits its points at the median of x, then y, in turn.
 */
public class KdTree {
    private final Node mRoot;

    public KdTree(List<? extends XYZPoint> points) {
        mRoot = build(new ArrayList<>(points), 0);
    }

    private static Node build(List<XYZPoint> points, int axis) {
        if (points.isEmpty()) {
            return null;
        }
        points.sort(Comparator.comparingDouble(point -> coordinate(point, axis)));
        int median = points.size() / 2;
        return new Node(points.get(median), axis,
                build(points.subList(0, median), 1 - axis),
                build(points.subList(median + 1, points.size()), 1 - axis));
    }

    /** The k stored points nearest to point, nearest first. */
    public Collection<XYZPoint> nearestNeighbourSearch(int k, XYZPoint point) {
        // The farthest of the best points found so far sits at the head.
        PriorityQueue<XYZPoint> best = new PriorityQueue<>(
                Comparator.comparingDouble((XYZPoint found) -> distance(found, point)).reversed());
        search(mRoot, k, point, best);
        List<XYZPoint> nearest = new ArrayList<>(best);
        nearest.sort(Comparator.comparingDouble(found -> distance(found, point)));
        return nearest;
    }

    private static void search(Node node, int k, XYZPoint point, PriorityQueue<XYZPoint> best) {
        if (node == null) {
            return;
        }
        best.add(node.point);
        if (best.size() > k) {
            best.poll();
        }
        double side = coordinate(point, node.axis) - coordinate(node.point, node.axis);
        search(side < 0 ? node.left : node.right, k, point, best);
        // The other side can hold a nearer point only when the splitting line is nearer than the farthest best.
        if (best.size() < k || side * side < distance(best.peek(), point)) {
            search(side < 0 ? node.right : node.left, k, point, best);
        }
    }

    private static double coordinate(XYZPoint point, int axis) {
        return axis == 0 ? point.x : point.y;
    }

    /** The squared distance. */
    private static double distance(XYZPoint a, XYZPoint b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    private record Node(XYZPoint point, int axis, Node left, Node right) {
    }

    /** A point, equal to another at the same coordinates. */
    public static class XYZPoint {
        public final double x;
        public final double y;

        public XYZPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof XYZPoint && ((XYZPoint) other).x == x && ((XYZPoint) other).y == y;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y);
        }
    }
}
