/*
 * Declares PhotoGrid as an empty class with no fields or methods.
 */
package com.renronor.passportidphotomaker;

public class PhotoGrid
{
}
