/*
 * Interpolates between two structurally compatible path-data node arrays for animators. It writes
 * every frame into one reused array held in cachedPathData and returns that same array, so a
 * result changes under the caller on the next evaluate call.
 */
package unnamed;

import android.animation.TypeEvaluator;
import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

public class PathDataEvaluator implements TypeEvaluator<PathDataNode[]> {
    public PathDataNode[] cachedPathData;

    @Override
    public PathDataNode[] evaluate(float fraction, PathDataNode[] startPathData,
            PathDataNode[] endPathData) {
        if (!PathParser.canMorph(startPathData, endPathData)) {
            throw new IllegalArgumentException(
                    "Can't interpolate between two incompatible pathData");
        }

        // canMorph is false while the cache is still null, as on the first call, or when its shape
        // differs from the start data; then a deep copy of the start data becomes the new buffer.
        if (!PathParser.canMorph(cachedPathData, startPathData)) {
            cachedPathData = PathParser.deepCopyNodes(startPathData);
        }

        // Each node is overwritten in place from the matching start and end nodes at the given
        // fraction.
        for (int i = 0; i < startPathData.length; i++) {
            cachedPathData[i].interpolatePathDataNode(startPathData[i], endPathData[i], fraction);
        }

        return cachedPathData;
    }
}
