package br.com.callerix.activity.adapter;

import br.com.callerix.activity.models.Tides;

/**
 * Wraps one Tides record for a list row; the record sits in the public field tides.
 */
public class TidesItem {

    public Tides tides;

    public TidesItem(Tides tides)
    {
        this.tides = tides;
    }

}
