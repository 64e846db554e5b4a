package ru.Elririo.newsapp.models;

/**
 * Named by Api only; no screen reads it yet.
 */
public class LikeModel {
}
