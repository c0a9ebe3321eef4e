package com.elviro.vpn.l2tp.ppp.option;

/**
 * An option of a PPP configuration message.
 */
public interface Option {
}
