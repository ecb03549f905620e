/*
 * Abstract class whose only member is an empty public no-argument constructor.
 */
package com.talvario.gemini;

public abstract class StateDataInserter {

    public StateDataInserter(){
    }
}
