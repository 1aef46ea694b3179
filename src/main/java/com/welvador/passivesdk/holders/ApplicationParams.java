package com.welvador.passivesdk.holders;

/**
 * Application block of a passive_data row, stored as Gson JSON in the applicationParams column.
 * No capture path fills it, so it carries no values.
 */
public class ApplicationParams {
}
