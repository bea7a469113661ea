package br.com.callerix.activity.adapter;

import br.com.callerix.activity.models.Tides;

/**
 * Wraps one Tides record for a list row; the record sits in the public field p.
 */
public class TidesItem {

    public Tides p;

    public TidesItem(Tides p)
    {
        this.p = p;
    }

}
