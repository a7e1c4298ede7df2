package com.sylarix.bodaxinyuan.module.home.controller;

/**
 * Base of the presenters.
 */
public class BasePresenterImp {
}
