package com.lordenia.model;

/**
 * Holder Global keeps for the contact details. Nothing fills or reads it yet.
 */
public class ContactUs{
}
