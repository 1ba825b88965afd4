/*
 * Names the two sort directions, ascending and descending, as constants.
 */
package app.request.sort;

public enum SortOrder {
    ASC,
    DESC
    ;
}
