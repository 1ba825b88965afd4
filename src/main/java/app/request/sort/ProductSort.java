/*
 * Lists the product orderings a caller can pick, one constant per ordering.
 */
package app.request.sort;

public enum ProductSort {
    NEWEST,
    ALPHABETICAL,
    BEST_SELLS,
    MOST_EXPENSIVE,
    CHEAPEST,
    MOST_POPULAR,
    MOST_VISITED
    ;
}
