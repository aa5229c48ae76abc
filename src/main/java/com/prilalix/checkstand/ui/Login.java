/*
 * An activity subclass with no members of its own; all behaviour comes from FrameworkActivity.
 */
package com.prilalix.checkstand.ui;

import com.prilalix.professional.FrameworkActivity;

public class Login extends FrameworkActivity{
	
}
