/*
 * Declares ShopCartPayOrder as an empty public class with no members.
 */
package com.privavo.spokesman.module.main;

public class ShopCartPayOrder {
}
