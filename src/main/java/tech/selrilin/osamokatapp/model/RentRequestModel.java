/*
 * Request body for starting and finishing a rent, carrying only a comment.
 */
package tech.selrilin.osamokatapp.model;

public class RentRequestModel {
    public String comment;
}
