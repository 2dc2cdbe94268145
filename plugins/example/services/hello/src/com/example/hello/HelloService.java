package com.example.hello;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * Each public method becomes a REST method; the verb that starts its name gives the HTTP method
 * and the rest of the name the URL.
 */
public class HelloService {

    private final Map<Integer, Greeting> greetings = new ConcurrentHashMap<>();

    // GET /greeting?name=..., a query parameter
    public String getGreeting(String name) {
        return "Hello, " + name;
    }

    // POST /greeting, a body parameter
    public Greeting createGreeting(Greeting greeting) {
        greeting.setId(greetings.size() + 1);
        greetings.put(greeting.getId(), greeting);
        return greeting;
    }

    // PUT /greeting
    public Greeting updateGreeting(Greeting greeting) {
        greetings.put(greeting.getId(), greeting);
        return greeting;
    }

    // DELETE /greeting?id=...
    public void deleteGreeting(int id) {
        greetings.remove(id);
    }

    // GET /greetings?page=..&size=.., a Pageable
    public List<Greeting> listGreetings(Pageable pageable) {
        List<Greeting> all = new ArrayList<>(greetings.values());
        int from = Math.min((int) pageable.getOffset(), all.size());
        return all.subList(from, Math.min(from + pageable.getPageSize(), all.size()));
    }

    // no verb: GET, but a file needs POST: POST /uploadPicture, a multipart form part
    public long uploadPicture(MultipartFile picture) {
        return picture.getSize();
    }

    // GET /clientAddress, the servlet request is passed through, not sent by the client
    public String fetchClientAddress(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
