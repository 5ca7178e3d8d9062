/*
 * Yes, No and Unsure each carry a fixed integer id from 1 to 3, read through getId.
 */
package uk.co.quavovex.data.jobs;

public enum CostRecoveryOptionId
{
    Yes(1), No(2), Unsure(3);
    private final int id;


    CostRecoveryOptionId(int id)
    {this.id = id;}


    public int getId()
    {
        return id;
    }
}
