/*
 * Carries the basic and extra write flags handed through merge calls; fast() gives basic on, extra
 * off.
 */
package com.zalmelia.imindq.model.business;

public class BSpaceName {

    private boolean writeBasic=true;
    private boolean writeExtra=false;

    public static BSpaceName fast(){
        return new BSpaceName();
    }

    public boolean isWriteBasic()
    {
        return writeBasic;
    }

    
    public boolean isWriteExtra(){
        return writeExtra;
    }
}
