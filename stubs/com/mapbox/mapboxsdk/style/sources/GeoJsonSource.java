// Stand-in for MapLibre Android 9.4.0's GeoJsonSource: keeps its GeoJSON features and answers
// querySourceFeatures by evaluating the filter expression's JSON form on them.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Features are kept exactly as given and filtered in Java, whereas MapLibre's querySourceFeatures
 * reads the tiled data the renderer has loaded, so its results can be clipped, split or repeated
 * across tiles.
 */
public class GeoJsonSource extends Source {

    private List<Feature> features = Collections.emptyList();

    public GeoJsonSource(String id) {
        super(id);
    }

    /**
     * The options are ignored here, so settings such as clustering or tolerance have no effect,
     * unlike MapLibre, which applies them to the source.
     */
    public GeoJsonSource(String id, String geoJson, GeoJsonOptions options) {
        super(id);
        setGeoJson(geoJson);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        List<Feature> list = featureCollection.features();
        features = list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public void setGeoJson(Geometry geometry) {
        features = Collections.singletonList(Feature.fromGeometry(geometry));
    }

    /**
     * Takes a FeatureCollection, a Feature or a bare geometry, as GeoJSON text.
     */
    public void setGeoJson(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        String type = object.get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            setGeoJson(FeatureCollection.fromJson(json));
        } else if ("Feature".equals(type)) {
            features = Collections.singletonList(Feature.fromJson(json));
        } else {
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", object);
            feature.add("properties", new JsonObject());
            features = Collections.singletonList(Feature.fromJson(feature.toString()));
        }
    }

    /**
     * The features for which the filter evaluates to true; all of them for a null filter.
     */
    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> result = new ArrayList<>();
        for (Feature feature : features) {
            if (filter == null || Boolean.TRUE.equals(evaluate(filter.toArray(), feature))) {
                result.add(feature);
            }
        }
        return result;
    }

    /**
     * Evaluates one node of an expression's array form: ["op", args...], or a plain value.
     * A type error (e.g. "!" of a missing property) makes the filter false, as in the renderer.
     */
    private static Object evaluate(Object node, Feature feature) {
        if (!(node instanceof Object[])) {
            return node;
        }
        Object[] expression = (Object[]) node;
        String operator = (String) expression[0];
        switch (operator) {
            case "literal":
                return expression[1];
            case "get":
                return value(feature.properties() == null ? null
                        : feature.properties().get((String) evaluate(expression[1], feature)));
            case "has":
                return feature.properties() != null
                        && feature.properties().has((String) evaluate(expression[1], feature));
            case "!": {
                Object operand = evaluate(expression[1], feature);
                return operand instanceof Boolean ? !(Boolean) operand : null;
            }
            case "to-string": {
                Object operand = evaluate(expression[1], feature);
                if (operand instanceof Double && (Double) operand == Math.rint((Double) operand)) {
                    return String.valueOf(((Double) operand).longValue());
                }
                return operand == null ? "" : String.valueOf(operand);
            }
            case "all":
                for (int i = 1; i < expression.length; i++) {
                    if (!Boolean.TRUE.equals(evaluate(expression[i], feature))) {
                        return false;
                    }
                }
                return true;
            case "==": {
                Object left = evaluate(expression[1], feature);
                Object right = evaluate(expression[2], feature);
                if (left instanceof Number && right instanceof Number) {
                    return ((Number) left).doubleValue() == ((Number) right).doubleValue();
                }
                return left != null && left.equals(right);
            }
            // Only the operators above are evaluated; any other throws
            // UnsupportedOperationException, while MapLibre evaluates the full expression
            // language.
            default:
                throw new UnsupportedOperationException("Expression not evaluated by the stand-in: " + operator);
        }
    }

    private static Object value(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            return element;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
