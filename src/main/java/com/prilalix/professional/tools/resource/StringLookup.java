/*
 * Resolves a string resource id by name through ResourceLookup's reflection, giving 0 on failure.
 */
package com.prilalix.professional.tools.resource;

public final class StringLookup
{
	public static int getString(String paramString1, String paramString2)
	{
		return ResourceLookup.getResourceId(paramString1, "string", paramString2);
	}
}
