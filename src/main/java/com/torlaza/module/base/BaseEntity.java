package com.torlaza.module.base;

/**
 * API通信の戻り値型の基本型
 */
public class BaseEntity
{
}
