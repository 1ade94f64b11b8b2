package com.salesforce.marketingcloud

/**
 * Marks a class that the all-open compiler plugin makes open (non-final), so tests can mock or
 * subclass it. It has no effect at run time.
 */
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
