/*
 * Checks KdTree's k-nearest search against a brute-force sort of the same random points.
 */
package com.ixrelia.vegascom.SVG;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class KdTreeTest {
    @Test
    public void findsTheKNearestStoredPointsNearestFirst() {
        // A fixed seed, so every run uses the same points and targets.
        Random random = new Random(7);
        List<KdTree.XYZPoint> points = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            points.add(new KdTree.XYZPoint(random.nextInt(1000), random.nextInt(1000)));
        }
        KdTree tree = new KdTree(points);
        for (int i = 0; i < 100; i++) {
            KdTree.XYZPoint target = new KdTree.XYZPoint(random.nextInt(1000), random.nextInt(1000));
            List<KdTree.XYZPoint> expected = new ArrayList<>(points);
            expected.sort(Comparator.comparingDouble(p -> Math.hypot(p.x - target.x, p.y - target.y)));
            List<KdTree.XYZPoint> found = new ArrayList<>(tree.nearestNeighbourSearch(3, target));
            for (int j = 0; j < 3; j++) {
                // Distances are compared rather than points, since points at the same distance can
                // come back in either order; delta 0 demands exact equality.
                assertEquals(Math.hypot(expected.get(j).x - target.x, expected.get(j).y - target.y),
                        Math.hypot(found.get(j).x - target.x, found.get(j).y - target.y), 0);
            }
        }
        // A query at a stored point should find that point itself, at distance zero.
        assertEquals(points.get(5), new ArrayList<>(tree.nearestNeighbourSearch(1, points.get(5))).get(0));
    }
}
