/*
 * Resolves a view id by name through ResourceLookup's reflection, giving 0 on failure.
 */
package com.prilalix.professional.tools.resource;

public final class IdLookup
{
	public static int getId(String paramString1, String paramString2)
	{
		return ResourceLookup.getResourceId(paramString1, "id", paramString2);
	}
}
