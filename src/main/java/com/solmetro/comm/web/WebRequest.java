package com.solmetro.comm.web;

/**
 * Request parameters of a web call, bound by Spring MVC.
 */
public class WebRequest {
}
