/*
 * Serializable holder for a single code string, marked with the Exclude annotation.
 */
package ir.jallabex.stock.model;

import ir.jallabex.stock.serialization.Exclude;

import java.io.Serializable;

public class CodeHolder implements Serializable{
    @Exclude
    public String code;

}
